/*
 * Upgrades the current guest account to an email/password account or an OAuth identity, or links
 * one of those to it, and reports how each attempt ends. Each screen opens as SdkActivity with a
 * "model" extra naming the screen class to show. The changeAccount, otherAccountUpgrade and
 * getAllUserType requests are posted from here, and a successful upgrade rewrites the shared
 * Account held by SdkConfig, the local database row and the stored request sequence. The singleton
 * keeps two flags between calls: isCallback, last written by a screen launcher, and canBack. It
 * also keeps mLinkCallback, stored by accountLink and fired at most once by notifyLinkSuccess or
 * notifyLinkFailure.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public final class UpgradeManager {

    /**
     * Created lazily by getInstance and kept for the life of the process, so the fields below
     * carry over from one upgrade to the next.
     */
    private static UpgradeManager sUpgradeManager = null;
    private GtarcadeHttp mHttpUtils;
    private AccountLinkCallback mLinkCallback;
    /**
     * When true, guestUpgradeSuccess skips the game's GuestUpgradeCallback and the success
     * handlers leave canBack alone. The guest entry points reset it to false, while
     * gtarcadeUpgradeUi and accountLinkUi copy their argument into it.
     */
    private boolean isCallback = false;
    /**
     * Starts true. Once setCanBack(false) runs after a non-callback upgrade, notifyLinkSuccess and
     * notifyLinkFailure do nothing until something sets it back to true.
     */
    private boolean canBack = true;

    private UpgradeManager() {
        mHttpUtils = new GtarcadeHttp();
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot create two managers
     * with separate state.
     */
    public static synchronized UpgradeManager getInstance() {
        if (sUpgradeManager == null)
            sUpgradeManager = new UpgradeManager();
        return sUpgradeManager;
    }

    /**
     * If a config exists and guests are kept, the link status is queried first and its result is
     * handed to the tip screen; a failed query still opens the screen, with null. A missing config
     * or a config that deletes guests skips the query.
     */
    public void guestUpgrade(final Context context) {
        final GameConfig config = SdkManager.getInstance().getConfig();
        if (null != config && !config.isDeleteGuest()) {
            // 账号升级不删除外部存储游客账号的情况下,游客账号需要先查询该游客账号是否绑定了其他第三方账号
            GtaLog.debugLog("账号升级不删除外部存储游客账号的情况下,游客账号需要先查询该游客账号是否绑定了其他第三方账号");
            // This branch only runs when isDeleteGuest is false, so the guest deletion inside
            // queryLinkStatus's success path cannot fire from here.
            getInstance().queryLinkStatus(context, new LinkStatusCallback() {
                @Override
                public void onSuccess(String result) {
                    GtaLog.debugLog("游客升级接口中的账号绑定状态查询成功,result: " + result);
                    startGuestUpgradeModel(context, result);
                }

                @Override
                public void onFailed(int status, String msg) {
                    GtaLog.debugLog("游客升级接口中的账号绑定状态查询失败,status: " + status + " ,msg: " + msg);
                    startGuestUpgradeModel(context, null);
                }
            });
        } else {
            startGuestUpgradeModel(context, null);
        }
    }

    /**
     * Resets isCallback so that a later success notifies the game's GuestUpgradeCallback.
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing SdkActivity in the task,
     * and linkStatusResult may be null.
     */
    public void startGuestUpgradeModel(Context context, String linkStatusResult) {
        isCallback = false;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("linkStatusResult", linkStatusResult);
        context.startActivity(intent);
    }

    /**
     * Opens the same tip screen as startGuestUpgradeModel, with the extra "bind_type" set to true.
     */
    public void guestBindUpgrade(Context context, String linkStatusResult) {
        isCallback = false;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("linkStatusResult", linkStatusResult);
        intent.putExtra("bind_type", true);
        context.startActivity(intent);
    }

    /**
     * Opens the email/password upgrade screen. show_back and go_to_page are passed through
     * unchanged, and isCallback is stored for the success handler to read.
     */
    void gtarcadeUpgradeUi(Context context, boolean showBack, String goToPage, boolean isCallback) {
        this.isCallback = isCallback;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeAccountModelNew");
        intent.putExtra("show_back", showBack);
        intent.putExtra("go_to_page", goToPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The link type (2, 3 or 4 from accountLink) travels as "link_type". linkStatusResult is sent
     * as an empty string rather than null.
     */
    private void accountLinkUi(Context context, int type, boolean isCallback) {
        this.isCallback = isCallback;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
        intent.putExtra("link_type", type);
        intent.putExtra("linkStatusResult", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the success screen first and then, only when isCallback is false, calls the game's
     * GuestUpgradeCallback. A link started through accountLink with isCallback true therefore gets
     * no callback here.
     */
    private void guestUpgradeSuccess(Context context, String name, String email) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeSuccessModel");
        intent.putExtra("account_type_name", name);
        intent.putExtra("account", email);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        GameConfig config = SdkManager.getInstance().getConfig();
        if (null != config) {
            if (!isCallback) {
                GuestUpgradeCallback callback = config.getGuestUpgradeCallback();
                if (null != callback) {
                    callback.onCompleted();
                }
            }
        }
    }

    /**
     * Unlike guestUpgradeSuccess, this ignores isCallback and fires whenever a config and a
     * callback exist.
     */
    public void guestUpgradeSuccessCallback() {
        GameConfig config = SdkManager.getInstance().getConfig();
        if (null != config) {
            GuestUpgradeCallback callback = config.getGuestUpgradeCallback();
            if (null != callback) {
                callback.onCompleted();
            }
        }
    }

    /**
     * Opens the screen showing that the guest is already bound, labelled with the given account
     * type name.
     */
    void guestUpgradeBinded(Context context, String name) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeBindedModel");
        intent.putExtra("account_type_name", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The sequence is the stored value plus one, e.g. 7 is stored and 8 is sent. It is saved only
     * on success, inside updateGtarcadeAccount, so a failed attempt sends 8 again next time. The
     * password is sent as an MD5 digest, and Tools.completeRequest receives the stored session
     * key.
     */
    void gtarcadeRequest(final Context context, final String email, final String password,
                         String type) {
        final String uuid = Tools.getUuid(context);
        String sessionId = PreferenceTools.getString(context, "sessionId");
        final int currentSequence = PreferenceTools.getInt(context, "sequence") + 1;
        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("username", email);
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("type", type);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("sequence", String.valueOf(currentSequence));
        Tools.completeRequest(params, sessionKey);
        mHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://sdk.vendor.example/sdk/v4/changeAccount", params,
                new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gta_linking")) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        // A null response only shows a toast: no callback fires and the sequence
                        // is left as it was.
                        if (null == response) {
                            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                        } else {
                            GtaLog.d("status:" + response.getStatus());
                            if (response.isSuccess()) {
                                GtaAnalysisUtils.getInstance().reportLogin(context,"到达GTA账号升级成功页","guest","successgta","2",String.valueOf(response.getStatus()),response.getDesc());
                                // The account is rewritten before the success screen opens, so the
                                // stored account has already changed when it appears. For Activity
                                // contexts, canBack is cleared only when isCallback is false, and
                                // the exit flag is set before the activity finishes. Other
                                // contexts are not finished.
                                updateGtarcadeAccount(context, email, password, currentSequence);
                                guestUpgradeSuccess(context, Tools.getString(context, "gta_gtarcade"), email);
                                if (context instanceof Activity) {
                                    if (!isCallback)
                                        UpgradeManager.getInstance().setCanBack(false);
                                    Constants.GUEST_UPGRADE_MODEL_NEW_EXIT = 1;
                                    ((Activity) context).finish();
                                }
                            } else {
                                // A rejected request shows the server's description and changes no
                                // stored state.
                                ToastUtils.show(context, response.getDesc());
                            }
                        }
                    }
                });
    }

    /**
     * The old username and type are read before the account is overwritten, because the
     * external-storage record and the guest deletion below need them. Type 1 marks the account as
     * email/password. The old name is returned, but gtarcadeRequest does not use it.
     */
    private String updateGtarcadeAccount(Context context, String email, String password,
                                         int currentSequence) {
        SdkConfig sdkConfig = SdkConfig.getInstance();
        Account account = sdkConfig.getAccount();
        String guestName = account.getUsername();
        int accountType = account.getType();
        account.setUsername(email);
        account.setPassword(CryptUtils.getMD5(password));
        account.setType(1);

        // The email is written to external storage only when Tools.checkPermission allows it.
        if (Tools.checkPermission(context)) {
            SDCardUtils.saveGtaAccount(context, email);
        }

        // A database failure is only printed. The in-memory account and the sequence are still
        // updated, so the stored row can differ from memory.
        try {
            DbUtils db = DbUtils.create(context, "yz_grarcade.db");
            db.update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }
        PreferenceTools.saveInt(context, "sequence", currentSequence);

        // If an external guest record exists with the same uuid, it keeps its username and takes
        // the new password hash. If none exists and the old account was a guest (type 0), one is
        // created from the old guest name. An existing record with a different uuid is left alone.
        Account sdGuestAccount = Tools.getSDGuestAccount(context);
        GtaLog.d("SD guestAccount:" + sdGuestAccount);
        if (null != sdGuestAccount && account.getUuid().equals(sdGuestAccount.getUuid())) {
            Tools.setUpdateSDGuestAccount(
                    context,
                    new User(sdGuestAccount.getUsername(), account
                            .getPassword(), sdGuestAccount.getUuid()));
        } else if (sdGuestAccount == null && accountType == 0) {
            Tools.setUpdateSDGuestAccount(
                    context,
                    new User(guestName, account
                            .getPassword(), account.getUuid()));
        }

        GameConfig config = SdkManager.getInstance().getConfig();
        // Deletion needs isDeleteGuest and an old type of 0, so upgrading an account that was not
        // a guest never deletes a local guest.
        if (config != null && config.isDeleteGuest()) {
            if (accountType == 0) {
                Tools.deleteGuest(context, guestName);
            }
        }
        return guestName;
    }

    /**
     * Same steps as updateGtarcadeAccount, except that the type comes from the OAuth user, the
     * token and user id are stored, and nothing is written to external storage.
     */
    private void updateOAuthAccount(Context context, OAuthUser user, int currentSequence) {
        SdkConfig config = SdkConfig.getInstance();
        Account account = config.getAccount();
        String guestName = account.getUsername();
        int accountType = account.getType();
        account.setUsername(user.getShowName());
        account.setType(user.getType());
        account.setAuthToken(user.getToken());
        account.setAuthUser(user.getUserId());
        try {
            DbUtils db = DbUtils.create(context, "yz_grarcade.db");
            db.update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }
        PreferenceTools.saveInt(context, "sequence", currentSequence);
        GameConfig gameConfig = SdkManager.getInstance().getConfig();
        if (gameConfig != null && gameConfig.isDeleteGuest()) {
            if (accountType == 0)
                Tools.deleteGuest(context, guestName);
        }
    }

    /**
     * The request type is always "4" whatever the provider; the provider's name travels in
     * open_name and its token in other_ext. The uuid comes from the current Account, not from
     * Tools.getUuid, and the sequence rule matches gtarcadeRequest.
     */
    public void oAuthUpgrade(final Context context, final OAuthUser user) {
        GtaLog.d("oAuthUpgrade");
        final SdkConfig config = SdkConfig.getInstance();
        final Account account = config.getAccount();
        String sessionId = PreferenceTools.getString(context, "sessionId");
        final int currentSequence = PreferenceTools.getInt(context, "sequence") + 1;
        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", account.getUuid());
        params.addBodyParameter("open_id", user.getUserId());
        params.addBodyParameter("open_name", user.getOAuthTypeName());
        params.addBodyParameter("type", "4");
        params.addBodyParameter("other_ext", user.getToken());
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("sequence", String.valueOf(currentSequence));

        Tools.completeRequest(params, sessionKey);
        mHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://sdk.vendor.example/sdk/v4/otherAccountUpgrade",
                params, new ProgressRequestCallback<BaseResponse>(context,Tools.getString(context,"gta_linking")) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        if (null == response) {
                            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                        } else {
                            GtaLog.d("status：" + response.getStatus() + "    " + response.getDesc());
                            if (response.isSuccess()) {
                                // The analytics label depends on the user type: 2, 4 and 3 get
                                // their own labels, and any other type is reported under the
                                // generic third-party label.
                                if(user.getType() == 2){
                                    GtaAnalysisUtils.getInstance().reportLogin(context,"到达FB账号升级成功页","guest","successfb","2",String.valueOf(response.getStatus()),response.getDesc(),account.getUuid());
                                } else if(user.getType() == 4){
                                    GtaAnalysisUtils.getInstance().reportLogin(context,"到达Google账号升级成功页","guest","successgoogle","2",String.valueOf(response.getStatus()),response.getDesc(),account.getUuid());
                                } else if(user.getType() == 3){
                                    GtaAnalysisUtils.getInstance().reportLogin(context,"到达Twitter账号升级成功页","guest","successtwitter","2",String.valueOf(response.getStatus()),response.getDesc(),account.getUuid());
                                } else {
                                    GtaAnalysisUtils.getInstance().reportLogin(context,"到达第三方升级成功页","guest","others","2",String.valueOf(response.getStatus()),response.getDesc(),account.getUuid());
                                }
                                updateOAuthAccount(context, user,
                                        currentSequence);
                                guestUpgradeSuccess(context, user.getOAuthTypeName(), user.getShowName());
                                if (context instanceof Activity) {
                                    if (!isCallback)
                                        UpgradeManager.getInstance().setCanBack(false);
                                    // Sets the tips-screen exit flag, not the
                                    // GUEST_UPGRADE_MODEL_NEW_EXIT flag that gtarcadeRequest sets.
                                    Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT = 1;
                                    ((Activity) context).finish();
                                }
                            } else {
                                ToastUtils.show(context, response.getDesc());
                            }
                        }
                    }

                });
    }

    /**
     * Sends only the session id, with no session key and no sequence. The callback gets -2 when
     * the response is null or its result is empty, the server status and description when the
     * request is rejected, or the exception code when transport fails.
     */
    public void queryLinkStatus(final Context context, final LinkStatusCallback callback) {
        String sessionId = PreferenceTools.getString(context, "sessionId");
        RequestParams params = new RequestParams();
        params.addBodyParameter("session_id", sessionId);
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.vendor.example/sdk/v4/getAllUserType", params, new ProgressRequestCallback<LinkStatusResponse>(context) {
            @Override
            public void onSuccess(LinkStatusResponse response) {
                super.onSuccess(response);
                if (null == response) {
                    if (null != callback) {
                        callback.onFailed(-2, Tools.getString(context, "gta_data_exception"));
                    }
                } else {
                    if (response.isSuccess()) {
                        LinkStatus linkStatus = response.getLinkStatus();
                        if (null == linkStatus || TextUtils.isEmpty(linkStatus.getResult())) {
                            if (null != callback) {
                                callback.onFailed(-2, Tools.getString(context, "gta_data_exception"));
                            }
                        } else {
                            // The configured guest deletion runs only inside this branch, so a
                            // query made with a null callback never deletes the guest.
                            if (null != callback) {
                                // 配置为删除游客账号时,删除当前游客账号
                                Account account = SdkConfig.getInstance().getAccount();
                                if (null != account) {
                                    String guestName = account.getUsername();
                                    int accountType = account.getType();
                                    GameConfig config = SdkManager.getInstance().getConfig();
                                    if (config != null && config.isDeleteGuest() && accountType == 0) {
                                        Tools.deleteGuest(context, guestName);
                                    }
                                }
                                callback.onSuccess(linkStatus.getResult());
                            }
                        }
                    } else {
                        if (null != callback) {
                            callback.onFailed(response.getStatus(), response.getDesc());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Overrides onFailure without calling super and dismisses the dialog itself. If
                // the exception is null, the callback is never called.
                dismissDialog();
                if (null != callback && null != e) {
                    callback.onFailed(e.getExceptionCode(), msg);
                }
            }
        });

    }

    /**
     * The callback is stored before any screen opens. Type 1 opens the email/password screen with
     * no back button, and types 2 to 4 open the tip screen with link_type. Any other type opens
     * nothing but still replaces the stored callback.
     */
    public void accountLink(Context context, int type, AccountLinkCallback callback, boolean isCallback) {
        this.mLinkCallback = callback;
        switch (type) {
            case 1:
                gtarcadeUpgradeUi(context, false, "", isCallback);
                break;
            case 2:
                accountLinkUi(context, type, isCallback);
                break;
            case 3:
                accountLinkUi(context, type, isCallback);
                break;
            case 4:
                accountLinkUi(context, type, isCallback);
                break;
            default:
                break;
        }
    }

    public void setCanBack(boolean canBack){
        this.canBack = canBack;
    }

    /**
     * The callback is cleared after firing, so each accountLink call gets at most one result.
     * While canBack is false the callback stays stored and unfired.
     */
    public void notifyLinkSuccess() {
        GtaLog.debugLog("canBack = " + canBack);
        if (null != mLinkCallback && canBack) {
            mLinkCallback.onSuccess();
            mLinkCallback = null;
        }
    }

    /**
     * Reports -1 with the localized error text, or with a fixed message when no context is given.
     * Like notifyLinkSuccess, it fires once and only while canBack is true.
     */
    public void notifyLinkFailure(Context context) {
        if (null != mLinkCallback && canBack) {
            if (null != context) {
                mLinkCallback.onFailed(-1, Tools.getString(context, "gta_error"));
            } else {
                mLinkCallback.onFailed(-1, "bind failure");
            }
            mLinkCallback = null;
        }
    }
}
