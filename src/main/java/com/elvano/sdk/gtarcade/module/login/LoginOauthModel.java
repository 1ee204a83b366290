/*
 * Shows a "logging" panel and at once starts the third-party sign-in chosen by the link type
 * extra: 2 opens Facebook, 3 Twitter and 4 Google, and any other value finishes the activity. The
 * shared callback passes the signed-in user to LoginManager, or shows the error and finishes. It
 * sends it as an account switch when the self-single-login extra is set. Activity results go to
 * all three managers, and back or destroy report a cancel or an abnormal close through
 * LOGIN_MODEL_EXIT.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 第三方登录: signs in with Facebook (link_type 2), Twitter (3) or Google (4) at once, then logs in
// at the server; is_self_single_login answers as an account switch.
public class LoginOauthModel extends BaseModel {

    /**
     * Read once from the intent; it decides between switchOauthRequest and oauthRequest in the
     * callback.
     */
    private final boolean mSelfSingleLogin;

    private final LoginThirdCallback mLoginCallback = new LoginThirdCallback() {

        @Override
        public void onSuccess(OAuthUser oauthUser) {
            if (mSelfSingleLogin) {
                LoginManager.getInstance().switchOauthRequest(mSdkActivity, oauthUser);
            } else {
                LoginManager.getInstance().oauthRequest(mSdkActivity, oauthUser);
            }
        }

        @Override
        public void onFailure(String msg) {
            ToastUtils.show(mSdkActivity, msg);
            // LOGIN_MODEL_EXIT stays 0, so onDestroy reports the failed login.
            mSdkActivity.finish();
        }
    };

    public LoginOauthModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        Constants.LOGIN_MODEL_EXIT = 0;
        // Defaults to false, so a missing extra means a normal login rather than an account
        // switch.
        mSelfSingleLogin = intent.getBooleanExtra(Constants.KEY_IS_SELF_SINGLE_LOGIN, false);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.logging));
        sdkActivity.setContentView(layout);
        // A missing link type reads as 0 and falls to default, which closes the page before any
        // provider opens, with the exit flag still 0.
        switch (intent.getIntExtra(Constants.KEY_LINK_TYPE, 0)) {
            case 2:
                FacebookManager.getInstance().login(sdkActivity, mLoginCallback);
                break;
            case 3:
                TwitterManager.getInstance().login(sdkActivity, mLoginCallback);
                break;
            case 4:
                GooglePlusManager.getInstance().login(sdkActivity, mLoginCallback);
                break;
            default:
                sdkActivity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to all three managers, whichever provider was started.
        TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Set to 1 before the cancel is reported, so onDestroy does not get the 0 that reports a
        // failed login.
        Constants.LOGIN_MODEL_EXIT = 1;
        LoginManager.getInstance().loginCancel("第三方登录页");
        return false;
    }

    @Override
    public void onDestroy() {
        loginFailedIfClosed(Constants.LOGIN_MODEL_EXIT, "异常关闭了第三方登录界面", "异常关闭 第三方登录页");
        super.onDestroy();
    }
}
