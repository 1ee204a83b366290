/*
 * Runs the Japanese payment age-limit check for one payment at a time and reports its outcome
 * once. jaPayCompliance stores the context, callback and amount in the shared singleton, then
 * checkPayAmount posts the amount and the server's status picks the path: allowed ends the check,
 * a missing birth date opens the date screens, and over the limit fetches a notice and opens the
 * hint screen. The screens come back through onBirthDateSaved, which posts the date and checks
 * again, or through onRefused. finish takes the stored callback and clears it, so a stored
 * callback hears one result and any later finish does nothing.
 */
package com.elvano.sdk.gtarcade.module.account.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.H;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Japanese pay limit check: the server knows the user's birth date and tells whether an amount is
 * within the monthly limit for that age. Without a birth date the date screens ask for it; over the
 * limit the restriction hint is shown. The result goes to the kept ComplianceCallback once.
 */
public final class JaPayComplianceManager {

    /**
     * Status codes of the PAY_DETECTION answer; any other status ends the check as a failure,
     * passing the server's code and message through.
     */
    private static final int ALLOWED = 1;
    private static final int NO_BIRTHDAY = 2;
    private static final int OVER_LIMIT = 3;

    /**
     * The only instance; because mContext, mCallback and mAmount live here, a second
     * jaPayCompliance before the first ends replaces the first callback, which then gets no
     * result.
     */
    private static JaPayComplianceManager sInstance;
    private final GtarcadeHttp mHttpUtils = new GtarcadeHttp();
    private Context mContext;
    private ComplianceCallback mCallback;
    /**
     * Sent unchanged as the amount parameter on every check, including the re-check after a birth
     * date is saved.
     */
    private String mAmount;

    private JaPayComplianceManager() {
    }

    /**
     * Creates the instance on first use; synchronized so that two threads cannot each create one.
     */
    public static synchronized JaPayComplianceManager getInstance() {
        if (sInstance == null) {
            sInstance = new JaPayComplianceManager();
        }
        return sInstance;
    }

    /**
     * Stores the state before anything else, because the later HTTP callbacks and onBirthDateSaved
     * read it from the fields. Without a logged-in account it fails at once with code -1 and sends
     * no request.
     */
    public void jaPayCompliance(Context context, ComplianceCallback callback, String amount) {
        mContext = context;
        mCallback = callback;
        mAmount = amount;
        if (SdkConfig.getInstance().getAccount() == null) {
            finish(false, -1, "not login");
            return;
        }
        checkPayAmount(context);
    }

    /**
     * The date screens stored the birth date (file gta_ja_data); it is sent to the server and the
     * amount checked again. The screen closes, so the check goes on in the caller's context.
     */
    public void onBirthDateSaved(Context screen) {
        // The request, its progress dialog and the re-check use the context given to
        // jaPayCompliance; only the date parts are read through the screen.
        final Context context = mContext;
        RequestParams params = sessionParams(context);
        params.addBodyParameter("year", PreferenceTools.getSaveString(screen, Constants.GTA_JA_DATA, Constants.JA_SVAE_YEAR));
        params.addBodyParameter("month", PreferenceTools.getSaveString(screen, Constants.GTA_JA_DATA, Constants.JA_SVAE_MONTH));
        params.addBodyParameter("day", PreferenceTools.getSaveString(screen, Constants.GTA_JA_DATA, Constants.JA_SVAE_DAY));
        // completeRequest gets the session key and runs after all body parameters are added, as in
        // each of the three requests here.
        Tools.completeRequest(params, PreferenceTools.getString(context, Constants.KEY_SESSION_KEY));
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.COMMIT_DATE, params, new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, IntL.loading)) {
            @Override
            public void onSuccess(BaseResponse result) {
                super.onSuccess(result);
                // A saved date leads only to a new amount check, whose answer then decides the
                // outcome.
                if (result != null && result.isSuccess()) {
                    checkPayAmount(context);
                } else {
                    // A null answer is reported as code -2 with a fixed message; otherwise the
                    // server's status and desc pass through.
                    finish(false, result == null ? -2 : result.getStatus(), result == null ? "setBirthday empty" : result.getDesc());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                // Every HTTP failure maps to code -2 with the library's message.
                finish(false, -2, msg);
            }
        });
    }

    /**
     * The person left the date screens or the restriction hint: the payment does not go on.
     */
    public void onRefused(String msg) {
        // Ends with code -1 and the given message; if a result was already delivered, finish finds
        // no callback and returns.
        finish(false, -1, msg);
    }

    /**
     * Only ALLOWED ends with success; the birth-date and over-limit answers leave the callback
     * pending for a screen to resolve.
     */
    private void checkPayAmount(final Context context) {
        RequestParams params = sessionParams(context);
        params.addBodyParameter("amount", mAmount);
        Tools.completeRequest(params, PreferenceTools.getString(context, Constants.KEY_SESSION_KEY));
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.PAY_DETECTION, params, new ProgressRequestCallback<JSONObject>(context, Tools.getString(context, IntL.loading)) {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // A null answer becomes status -2, which matches no branch and so ends as a
                // failure with the message "checkPayAmount empty".
                int status = result == null ? -2 : result.getIntValue("status");
                String desc = result == null ? "checkPayAmount empty" : result.getString("desc");
                GtaLog.d("checkPayAmount: " + status + "|" + desc);
                if (status == ALLOWED) {
                    finish(true, status, desc);
                } else if (status == NO_BIRTHDAY) {
                    // No finish here: the callback stays pending until onBirthDateSaved or
                    // onRefused runs.
                    openScreen(context, Constants.JA_DATE_BIRTH_MODEL, null);
                } else if (status == OVER_LIMIT) {
                    // Also leaves the callback pending; the hint screen's onDestroy calls
                    // onRefused, which ends the check as a failure.
                    showRestrictHint(context, desc);
                } else {
                    finish(false, status, desc);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                finish(false, -2, msg);
            }
        });
    }

    /**
     * The hint shows the server's notice of the limits, or the check's own message without one.
     */
    private void showRestrictHint(final Context context, final String desc) {
        // No progress dialog, and a failure of this request is not reported to the callback:
        // either way the hint opens.
        RequestParams params = sessionParams(context);
        Tools.completeRequest(params, PreferenceTools.getString(context, Constants.KEY_SESSION_KEY));
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.PAY_RESTRICT_CONFIG, params, new RequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Example: {"data":{"notice":""}} gives an empty notice, so the amount check's
                // desc is shown instead.
                JSONObject data = result == null ? null : result.getJSONObject("data");
                String notice = data == null ? null : data.getString("notice");
                openScreen(context, Constants.JA_RESTRICT_PAY_HINT_MODEL, TextUtils.isEmpty(notice) ? desc : notice);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                openScreen(context, Constants.JA_RESTRICT_PAY_HINT_MODEL, desc);
            }
        });
    }

    /**
     * Each request starts with the stored session id and the current account's uuid.
     */
    private RequestParams sessionParams(Context context) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, Constants.KEY_SESSION_ID));
        params.addBodyParameter("uuid", SdkConfig.getInstance().getAccount().getUuid());
        return params;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context; msg is added only when
     * non-null, so the screen sees no extra at all when none is given.
     */
    private void openScreen(Context context, String model, String msg) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", model);
        if (msg != null) {
            intent.putExtra("msg", msg);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Clearing mCallback before calling it makes the outcome one-shot: a later finish, including
     * one from onRefused, returns at once.
     */
    private void finish(boolean allowed, int code, String msg) {
        ComplianceCallback callback = mCallback;
        mCallback = null;
        if (callback == null) {
            return;
        }
        if (allowed) {
            callback.onSuccess(code, msg);
        } else {
            callback.onFailed(code, msg);
        }
    }
}
