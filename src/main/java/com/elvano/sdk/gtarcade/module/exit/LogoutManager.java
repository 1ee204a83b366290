/*
 * Logs the current account out. logout reads the stored session id and session key and posts them
 * to the logout endpoint while a progress dialog shows. Whether the server answers or the request
 * fails, it then runs clearLogin. clearLogin clears the stored preferences, drops the account held
 * in SdkConfig, asks LoginManager to show the login page next time and then reports success. With
 * no stored session id nothing is sent and the callback fails at once. getInstance hands out one
 * shared instance.
 */
package com.elvano.sdk.gtarcade.module.exit;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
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
import com.elvano.sdk.gtarcade.module.login.LoginManager;

/**
 * Ends the current login: at the server, then locally (session, current account, auto-login).
 */
public final class LogoutManager {

    /**
     * Created lazily under the class lock in getInstance and null until the first call.
     */
    private static LogoutManager sLogoutManager;
    private final GtarcadeHttp mHttpUtils = new GtarcadeHttp();

    private LogoutManager() {
    }

    public static synchronized LogoutManager getInstance() {
        if (sLogoutManager == null) {
            sLogoutManager = new LogoutManager();
        }
        return sLogoutManager;
    }

    /**
     * Signs the third-party services out before another login. Their sign-in (OAuthLogin) keeps
     * no signed-in user between logins, so there is nothing to end here.
     */
    public void logoutOAuthAccount() {
    }

    /**
     * The local session ends whatever the server answers, so the user can always switch account.
     */
    public void logout(final Context context, final LogoutCallback callback) {
        // An empty or absent session id means there is nothing to end, so the caller gets code -1
        // and no request is made.
        String sessionId = PreferenceTools.getString(context, Constants.KEY_SESSION_ID);
        if (TextUtils.isEmpty(sessionId)) {
            callback.onFailed(-1, "not login");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("sessionId", sessionId);
        // Tools.completeRequest gets the params together with the stored session key before the
        // request goes out.
        Tools.completeRequest(params, PreferenceTools.getString(context, Constants.KEY_SESSION_KEY));
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.LOGOUT, params, new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, IntL.loading)) {
            @Override
            public void onSuccess(BaseResponse result) {
                super.onSuccess(result);
                GtaLog.d("logout: " + (result == null ? "empty" : result.getStatus() + "|" + result.getDesc()));
                // The server's status and description are only logged. Whatever they say, the
                // local login is cleared.
                clearLogin(context, callback);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                GtaLog.d("logout failed: " + msg);
                // A failed request also clears the local login, so callback.onSuccess runs on this
                // path too. onFailed is reached only when no session existed.
                clearLogin(context, callback);
            }
        });
    }

    private void clearLogin(Context context, LogoutCallback callback) {
        logoutOAuthAccount();
        // This runs after the server step in both outcomes. Because the local reset comes before
        // the callback, onSuccess always sees the login already ended.
        PreferenceTools.clear(context);
        SdkConfig.getInstance().setLoginAccount(null);
        LoginManager.getInstance().setShowLoginPage(context, true);
        callback.onSuccess();
    }
}
