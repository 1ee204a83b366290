/*
 * Drives binding an email address to the current SDK account and reports the outcome to a single
 * stored caller. bind saves the caller's BindEmailCallback, then either hands a guest account to
 * UpgradeManager or asks the checkEmailBinds endpoint whether an email is already bound, and opens
 * SdkActivity on the success screen or the bind-email screen. The request methods build POST
 * bodies from the account uuid and the stored sessionId, finish them with Tools.completeRequest
 * using the stored sessionKey, and answer through listeners or toasts. bindSuccessCallback and
 * bindFailureCallback deliver the result to the saved callback at most once, then clear it.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.BindCheckEmailCallback;
import com.elvano.sdk.gtarcade.callback.BindEmailCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.BindInfo;
import com.elvano.sdk.gtarcade.module.base.response.BindResponse;

import org.json.JSONObject;

/**
 * A process-wide singleton reached through getInstance. The holder class InstanceImpl is only
 * initialised on first use, and JVM class initialisation builds exactly one instance even under
 * concurrent calls.
 */
public class BindManager {

    /**
     * This shared client is only used by checkBind; the other request methods each create their
     * own GtarcadeHttp.
     */
    private GtarcadeHttp mHttpUtils = new GtarcadeHttp();
    /**
     * Set by bind and cleared after the first delivery. A second bind call before delivery
     * replaces the earlier callback, and the earlier one is never notified.
     */
    private BindEmailCallback mCallback;

    private BindManager() {
    }

    public static BindManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Single-shot: the null check plus clearing means a repeated call, or a call after
     * bindFailureCallback, does nothing.
     */
    public void bindSuccessCallback(String email) {
        if (mCallback != null) {
            mCallback.onBindEmail(true, email, null);
            mCallback = null;
        }
    }

    /**
     * Mirrors bindSuccessCallback: it reports false with a null email and the given message, then
     * clears the callback so no later outcome reaches it.
     */
    public void bindFailureCallback(String msg) {
        if (mCallback != null) {
            mCallback.onBindEmail(false, null, msg);
            mCallback = null;
        }
    }

    /**
     * 绑定邮箱；游客账号在不删除外部存储游客账号时先查询第三方账号绑定状态
     */
    public void bind(final Context context, BindEmailCallback callback) {
        // The callback is stored before branching, so each path below, including the
        // UpgradeManager hand-offs, can finish through bindSuccessCallback or bindFailureCallback.
        mCallback = callback;
        // A current account is required here, because isGuest is called on the result without a
        // null check.
        Account account = SdkConfig.getInstance().getAccount();
        if (account.isGuest()) {// 游客账号绑定的特殊处理
            GameConfig config = SdkManager.getInstance().getConfig();
            // A missing GameConfig is treated the same as isDeleteGuest being true, so the guest
            // goes straight to guestBindUpgrade with a null result.
            if (config == null || config.isDeleteGuest()) {
                GtaLog.debugLog("账号升级删除外部存储游客账号的情况下,直接弹出绑定邮箱界面");
                UpgradeManager.getInstance().guestBindUpgrade(context, null);
                return;
            }
            GtaLog.debugLog("账号升级不删除外部存储游客账号的情况下,游客账号需要先查询该游客账号是否绑定了其他第三方账号");
            UpgradeManager.getInstance().queryLinkStatus(context, new LinkStatusCallback() {
                @Override
                public void onSuccess(String result) {
                    GtaLog.debugLog("账号绑定状态查询成功,result: " + result);
                    // JSONObject.getString throws when a key is absent. A response missing any of
                    // the four keys therefore lands in the catch and falls through to
                    // guestBindUpgrade with the raw result.
                    try {
                        JSONObject jsonData = new JSONObject(result);
                        String gta = jsonData.getString("gta");
                        String facebook = jsonData.getString("facebook");
                        String twitter = jsonData.getString("twitter");
                        String google = jsonData.getString("google");
                        // Any single linked account is enough. For
                        // {"gta":"0","facebook":"1","twitter":"0","google":"0"}, the facebook
                        // check returns true and the flow goes to checkBindEmail instead of the
                        // upgrade screen.
                        if (guestIsLink(gta) || guestIsLink(facebook) || guestIsLink(twitter) || guestIsLink(google)) {
                            checkBindEmail(context);// 已关联其他账号,检查邮箱绑定状态
                            return;
                        }
                    } catch (Exception e) {
                        GtaLog.debugLog("账号绑定状态查询结果解析失败");
                        e.printStackTrace();
                    }
                    // Reached when no account is linked or parsing failed; in both cases the
                    // unparsed response string is passed on to the upgrade flow.
                    UpgradeManager.getInstance().guestBindUpgrade(context, result);
                }

                @Override
                public void onFailed(int status, String msg) {
                    GtaLog.debugLog("账号绑定状态查询失败,status: " + status + " ,msg: " + msg);
                    // A failed query passes null, which is the same result as the delete-guest
                    // branch.
                    UpgradeManager.getInstance().guestBindUpgrade(context, null);
                }
            });
        } else {
            checkBindEmail(context);// 直接检查GTA账号的绑定状态
        }
    }

    /**
     * Only the exact string "1" counts as linked; null, an empty string, "0", "true" or " 1" all
     * give false.
     */
    private boolean guestIsLink(String status) {
        return !TextUtils.isEmpty(status) && (status.equals("1"));
    }

    /**
     * 查询邮箱绑定状态,已绑定显示绑定成功界面,否则显示绑定邮箱界面
     */
    private void checkBindEmail(final Context context) {
        // Uses the variant that shows a progress dialog. Because a network failure also reports
        // isBind false, any failed check leads to the bind-email screen rather than an error.
        requestCheckBindEmailLoading(context, new BindCheckEmailCallback() {
            @Override
            public void onBindCheck(boolean isBind, String email) {
                if (isBind) {
                    BindManager.getInstance().bindSuccessUI(context, email);
                } else {
                    bindEmailUI(context);
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context such as an
     * application context. SdkActivity receives the screen to show as a class name in the "model"
     * extra.
     */
    public void bindEmailUI(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.bind.BindEmailModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same launch pattern as bindEmailUI, but it opens the captcha screen and passes the address
     * in the "email" extra.
     */
    public void bindCaptchaUI(Context context, String email) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.bind.BindCaptchaModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    /**
     * Opens the success screen with the bound address. checkBindEmail calls this when the server
     * already reports a bound email.
     */
    public void bindSuccessUI(Context context, String email) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.bind.BindSuccessModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    /**
     * Recreates the shared client if it is missing. The request methods that call it still send
     * through a fresh GtarcadeHttp each time; only checkBind uses the shared one.
     */
    private void init() {
        if(mHttpUtils == null){
            mHttpUtils = new GtarcadeHttp();
        }
    }

    /**
     * 验证邮箱的绑定状态
     */
    public void checkBind(final Context context, String email, final OnRequestListener<BaseResponse> listener) {
        // Unlike the other requests, this one sends no uuid or sessionId; it checks the address
        // itself, with type "email" and the address as "secure".
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("type", "email");
        requestParams.addBodyParameter("secure", email);
        // This uses the one-argument completeRequest, with no sessionKey, in contrast to the
        // session-bound requests below.
        Tools.completeRequest(requestParams);
        // The progress dialog is labelled with IntL.detecting. The call goes through the shared
        // mHttpUtils, which is non-null unless it was reassigned.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.vendor.example/sdk/v5/chkBind", requestParams, new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, IntL.detecting)) {
            @Override
            public void onSuccess(BaseResponse result) {
                super.onSuccess(result);
                // A non-null result with a null listener falls into the else branch, so the user
                // sees the same data_exception toast as for a missing response.
                if (result != null && listener != null) {
                    GtaLog.debugLog("status: " + result.getStatus() + " ,desc:" + result.getDesc() + " ,desc:" + result.getDesc());
                    if (result.isSuccess()) {
                        listener.onSuccess(result);
                    } else {
                        // Any non-success status is forwarded unchanged together with the server's
                        // desc text.
                        listener.onFailed(result.getStatus(), result.getDesc());
                    }
                } else {
                    ToastUtils.show(context, Tools.getString(context, IntL.data_exception));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                GtaLog.debugLog("status: -2 ,msg:" + msg);
                if (listener != null) {
                    // Transport failures reach the listener with the fixed status -2, which lets
                    // callers tell them apart from server-reported statuses.
                    listener.onFailed(-2, msg);
                } else {
                    ToastUtils.show(context, Tools.getString(context, IntL.data_exception));
                }
            }
        });
    }

    /**
     * @param context
     * @param email
     * @param listener
     * 请求发送验证码
     */
    public void requestSendCode(final Context context, String email, final BindRequestListener listener) {
        // Without a current account the method returns silently: nothing is sent and the listener
        // is never called.
        init();
        Account account = SdkConfig.getInstance().getAccount();
        if (account != null) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", account.getUuid());
            params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
            // bind_type "2" is the same value requestBindEmail sends, so the code and the later
            // bind request refer to the same binding kind.
            params.addBodyParameter("bind_type", "2");
            params.addBodyParameter("bind_info", email);
            // Tools.completeRequest runs after every body parameter has been added and receives
            // the sessionKey stored in preferences.
            Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));
            GtarcadeHttp httpUtils = new GtarcadeHttp();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.vendor.example/sdk/v4/send", params, new ProgressRequestCallback<BindResponse>(context, Tools.getString(context, IntL.forgot_sending)) {
                @Override
                public void onSuccess(BindResponse result) {
                    super.onSuccess(result);
                    // Status 110 is treated as success, but its desc is shown as a toast first. A
                    // plain success calls the listener silently. Any other status only shows desc,
                    // and the listener never learns of the failure.
                    if (result != null && (result.isSuccess() || result.getStatus() == 110)) {
                        if (result.getStatus() == 110) {
                            ToastUtils.show(context, result.getDesc());
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else if (result != null) {
                        ToastUtils.show(context, result.getDesc());
                    }
                }
            });
        }
    }

    /**
     * 请求绑定邮箱
     */
    public void requestBindEmail(final Context context, String email, String code, final BindRequestListener listener) {
        init();
        // With no local account, the user sees the data_exception toast and the listener is not
        // called.
        if (SdkConfig.getInstance().getAccount() == null) {
            GtaLog.d("本地 Account 信息为空");
            ToastUtils.show(context, Tools.getString(context, IntL.data_exception));
            return;
        }
        String userId = SdkConfig.getInstance().getAccount().getUuid();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", userId);
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("bind_type", "2");
        params.addBodyParameter("bind_info", email);
        // bind_code carries the verification code, alongside the same uuid, sessionId, bind_type
        // and bind_info fields used by requestSendCode.
        params.addBodyParameter("bind_code", code);
        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));
        GtarcadeHttp httpUtils = new GtarcadeHttp();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.vendor.example/sdk/v4/bind", params, new ProgressRequestCallback<BindResponse>(context, Tools.getString(context, IntL.loading)) {

            @Override
            public void onSuccess(BindResponse result) {
                super.onSuccess(result);
                // Only a success response reaches the listener. A failed response shows desc, and
                // a null response does nothing visible.
                if (result != null && result.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (result != null) {
                    ToastUtils.show(context, result.getDesc());
                }
            }
        });
    }

    /**
     * 请求检查绑定邮箱
     */
    public void requestCheckBindEmail(final Context context, final BindCheckEmailCallback listener) {
        // A null listener makes the whole call a no-op, because no request is sent. A current
        // account is required, since getAccount is dereferenced directly.
        if (listener != null) {
            init();
            String userId = SdkConfig.getInstance().getAccount().getUuid();
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", userId);
            params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
            params.addBodyParameter("type", "2");
            Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));
            GtarcadeHttp httpUtils = new GtarcadeHttp();
            // This variant shows no progress dialog, since it uses a plain RequestCallBack rather
            // than ProgressRequestCallback.
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.vendor.example/sdk/v4/checkEmailBinds", params, new RequestCallBack<BindResponse>() {
                @Override
                public void onSuccess(BindResponse result) {
                    super.onSuccess(result);
                    if (result != null && result.isSuccess()) {
                        BindInfo info = result.getBindInfo();
                        Log.e("result", "绑定结果： " + info);
                        // A bind counts only when uuid, type and email are all non-empty; if any
                        // is missing, the result reports false with the text "unbind".
                        if (info == null || TextUtils.isEmpty(info.getUuid()) || TextUtils.isEmpty(info.getType()) ||
                                TextUtils.isEmpty(info.getEmail())) {
                            listener.onBindCheck(false, "unbind");
                        } else {
                            Log.e("result", info.getUuid() + ", " + info.getType() + ", " + info.getEmail());
                            // The second argument is the bound email only in this true case; in
                            // every false case it is a reason string instead.
                            listener.onBindCheck(true, info.getEmail());
                        }
                    } else if (result != null) {
                        // Non-success responses report false with status and desc joined by a
                        // comma, for example status 105 with desc "x" gives "105, x".
                        listener.onBindCheck(false, result.getStatus() + ", " + result.getDesc());
                    } else {
                        listener.onBindCheck(false, "bind server back failure");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    // Transport failures also answer false, with the library's message, so every
                    // path calls onBindCheck exactly once.
                    listener.onBindCheck(false, msg);
                }
            });
        }
    }

    /**
     * Identical in request and outcome handling to requestCheckBindEmail, except that a progress
     * dialog labelled IntL.loading is shown while the request runs. checkBindEmail uses this
     * version.
     */
    public void requestCheckBindEmailLoading(final Context context, final BindCheckEmailCallback listener) {
        if (listener != null) {
            init();
            String userId = SdkConfig.getInstance().getAccount().getUuid();
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", userId);
            params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
            params.addBodyParameter("type", "2");
            Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));
            GtarcadeHttp httpUtils = new GtarcadeHttp();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.vendor.example/sdk/v4/checkEmailBinds", params, new ProgressRequestCallback<BindResponse>(context, Tools.getString(context, IntL.loading)) {

                @Override
                public void onSuccess(BindResponse result) {
                    super.onSuccess(result);
                    if (result != null && result.isSuccess()) {
                        BindInfo info = result.getBindInfo();
                        Log.e("result", "绑定结果： " + info);
                        if (info == null || TextUtils.isEmpty(info.getUuid()) || TextUtils.isEmpty(info.getType()) ||
                                TextUtils.isEmpty(info.getEmail())) {
                            listener.onBindCheck(false, "unbind");
                        } else {
                            Log.e("result", info.getUuid() + ", " + info.getType() + ", " + info.getEmail());
                            listener.onBindCheck(true, info.getEmail());
                        }
                    } else if (result != null) {
                        listener.onBindCheck(false, result.getStatus() + ", " + result.getDesc());
                    } else {
                        listener.onBindCheck(false, "bind server back failure");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    listener.onBindCheck(false, msg);
                }
            });
        }
    }


    /**
     * Lazy-holder idiom: the instance is created when getInstance first touches this class, not
     * when BindManager loads.
     */
    private static class InstanceImpl {
        private static final BindManager mInstance = new BindManager();
    }
}
