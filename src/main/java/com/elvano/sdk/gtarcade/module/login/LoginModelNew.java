/*
 * Drives the first login page. The constructor builds LoginLayoutNew, makes it the activity
 * content and wires one click listener per choice: guest, GTA account, register, Facebook, Google,
 * Twitter and close. The three third-party buttons share mLoginCallback, and the activity results
 * those providers need are routed back through onActivityResult. The static
 * Constants.LOGIN_MODEL_EXIT marks a deliberate exit. The constructor clears it, each intentional
 * way out sets it to 1, and onDestroy reports a login failure only while it is still 0. Guest
 * login can depend on the storage permission, which chains through onRequestPermissionsResult and
 * onActivityResult.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.LoginLayoutNew;

// 首次登录
public class LoginModelNew extends BaseModel {

    /**
     * 选择游客登录
     */
    private View.OnClickListener mGuestClickListener = new View.OnClickListener() {

        // When the config asks for storage reading and checkPermission returns false, nothing
        // happens here; guest login continues from onRequestPermissionsResult instead.
        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择游客登录", "login", "guest", "1");
            if (!SdkManager.getInstance().getConfig().isReadStorage()) {
                LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
            } else {
                if (checkPermission()) {
                    LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
                }
            }
        }
    };

    /**
     * 选择gta登录
     */
    private View.OnClickListener mGtarcadeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择GTA账号登录", "login", "gta", "1");
            LoginManager.getInstance().loginGtarcade(mSdkActivity, false, "com.elvano.sdk.gtarcade.module.login.LoginModelNew");
            // Set before finish so that onDestroy treats the close as intentional rather than
            // abnormal.
            Constants.LOGIN_MODEL_EXIT = 1;
            mSdkActivity.finish();
        }
    };

    /**
     * 选择gta注册
     */
    private View.OnClickListener mGtarcadeRegisterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // In this mode registration opens a web page and this page stays open, so the exit
            // flag is left alone. An empty configured URL falls back to the built-in address.
            if (SdkManager.getInstance().getConfig().isSAMeetPolitical) {
                String url = SdkManager.getInstance().getConfig().getMeetPoliticalRegisterUrl();
                UiManager.getInstance().loadWeb(mSdkActivity, TextUtils.isEmpty(url) ? "https://id.account.example/register" : url);
            } else {
                // 注册
                UiManager.getInstance().register(mSdkActivity.getApplicationContext(), "com.elvano.sdk.gtarcade.module.login.LoginModelNew");
                // Same reason as the GTA login path: this marks the page as left on purpose before
                // finishing it.
                Constants.LOGIN_MODEL_EXIT = 1;
                mSdkActivity.finish();
            }
        }
    };

    /**
     * Facebook
     */
    private View.OnClickListener mFacebookClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择FB登录", "login", "fb", "1");
            // The provider reports back through mLoginCallback, which turns success into a server
            // login and failure into a toast.
            FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };

    /**
     * Google+
     */
    private View.OnClickListener mGoogleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择Google登录", "login", "google", "1");
            // 请求第三方登录
            GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };

    /**
     * twitter
     */
    private View.OnClickListener mTwitterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "选择twitter登录", "login", "twitter", "1");
            TwitterManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };

    private View.OnClickListener mCloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Set before loginCancel and finish so that onDestroy does not add a failure report on
            // top of the cancel.
            Constants.LOGIN_MODEL_EXIT = 1;
            LoginManager.getInstance().loginCancel("(默认)首登录页");
            mSdkActivity.finish();
        }
    };

    /**
     * 登录第三方的回调
     */
    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {

        @Override
        public void onSuccess(OAuthUser oauthUser) {
            // A successful third-party sign-in is exchanged for an SDK session through
            // oauthRequest, which closes this page once the server accepts it.
            LoginManager.getInstance().oauthRequest(mSdkActivity, oauthUser);
        }

        @Override
        public void onFailure(String msg) {
            // Only a toast is shown, so the page stays open and the user can pick another method.
            ToastUtils.show(mSdkActivity, msg);
        }
    };

    public LoginModelNew(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Reset on every new page, so a 1 left over from an earlier page cannot hide an abnormal
        // close of this one.
        Constants.LOGIN_MODEL_EXIT = 0;
        LoginLayoutNew layout = new LoginLayoutNew(sdkActivity);
        layout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layout.setVerticalScrollBarEnabled(false);
        layout.setHorizontalScrollBarEnabled(false);
        mSdkActivity.setContentView(layout);
        layout.setGuestClickListener(mGuestClickListener);
        layout.setGtarcadeClickListener(mGtarcadeClickListener);
        layout.setFacebookClickListener(mFacebookClickListener);
        layout.setGoogleClickListener(mGoogleClickListener);
        layout.setTwitterClickListener(mTwitterClickListener);
        layout.setRegisterHintClickListener(mGtarcadeRegisterClickListener);
        layout.setCloseClickListener(mCloseClickListener);
        // Whether the guest choice is enabled comes from the game config.
        layout.setEnableGuest(SdkManager.getInstance().getConfig().isEnableGuest());
        GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "到达登录页", "login", "startlogin", "0");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code handed to showPerSDCardTip when storage is denied; a 1011
        // result from that flow retries guest login with the same arguments as the guest button.
        if (requestCode == 1010 && resultCode == 1011) {
            LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
        }
        // 接收登录第三方sdk结果
        GtaLog.i("LoginModel onActivityResult");
        // Every result is forwarded to all three providers whatever its request code.
        TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private boolean checkPermission() {
        // 6.0版本获取文件存储的权限
        int sdk = Build.VERSION.SDK_INT;
        // Below API 23 Android grants permissions at install time, so guest login may proceed at
        // once. Otherwise 101 is the request code that onRequestPermissionsResult matches.
        if (sdk < 23) {
            return true;
        } else {
            return PermissionUtils.checkPermission(mSdkActivity, 101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // If storage is denied, the tip is shown with code 1010, which can lead back to guest
        // login through onActivityResult. An empty result array, as when the request is
        // interrupted, goes straight to guest login.
        if (requestCode == 101) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LoginManager.getInstance().showPerSDCardTip(mSdkActivity, 1010);
                } else {
                    LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
                }
            } else { // 没有权限结果时直接游客登录
                LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // With forced login the page consumes the back press and stays open, so nothing is
        // reported. Otherwise the page closes: cancel is reported, and LOGIN_MODEL_EXIT = 1 keeps
        // onDestroy from also reporting a failure.
        GameConfig config = SdkManager.getInstance().getConfig();
        // A missing config counts as not forced, so back closes the page.
        if (null != config && config.isForceLogin()) {
            return true;
        }
        Constants.LOGIN_MODEL_EXIT = 1;
        LoginManager.getInstance().loginCancel("(默认)首登录页");
        return false;
    }

    @Override
    public void onDestroy() {
        // Constants.LOGIN_MODEL_EXIT == 0 且 Constants.EXIT_TYPE == 0 时视为异常退出
        if (Constants.LOGIN_MODEL_EXIT == 0) {
            // Only a destroy not preceded by one of this page's deliberate exits, and with
            // EXIT_TYPE also 0, is reported as a failed login.
            if (Constants.EXIT_TYPE == 0) {
                GtaLog.debugLog("异常关闭了登录界面");
                LoginManager.getInstance().loginFailed("异常关闭 (默认)首登录页");
            }
        }
        super.onDestroy();
    }

}
