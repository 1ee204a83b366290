/*
 * Shows the account login form with sign-up and forgot-password buttons, plus optional back and
 * cancel buttons, and sends the filled-in credentials to LoginManager.loginRequest. The captcha
 * field stays hidden until a request reports status 208 through mErrorListener. From then on each
 * try sends the captcha text with the key made at the last 208. GTARCADE_LOGIN_MODEL_EXIT is a
 * static flag shared with LoginManager. It is reset on open and set to 1 by sign-up, back and
 * cancel, and by a successful login per the note in login; onDestroy uses it to tell an unexpected
 * close. showPage also opens a login page named by a go_to_page value.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.H;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

import java.util.UUID;

// 统一登录: account name and password. Extras: go_to_page (the page "back" returns to), show_close,
// is_self_single_login, and optionally the account name to fill in (KEY_ACCOUNT).
public class GtarcadeLoginModelNew extends BaseModel {

    /** Status of /sdk/v6/login asking for a captcha. */
    private static final int CAPTCHA_REQUIRED = 208;

    private final EditText mAccount;
    private final EditText mPassword;
    private final EditText mCaptcha;
    /**
     * A random key made at each captcha demand. It is sent only while the captcha field is
     * visible.
     */
    private String mCaptchaKey;
    /**
     * The page named by go_to_page. When non-empty it adds the back button and makes back return
     * there instead of cancelling the login.
     */
    private final String mGoToPage;
    /**
     * Passed unchanged to loginRequest on every try.
     */
    private final boolean mSelfSingleLogin;

    /**
     * Only status 208 changes the form; other errors leave it as it is. The key sent later is a
     * UUID made here, not the captchaKey argument.
     */
    private final onLoginErrorListener mErrorListener = new onLoginErrorListener() {

        @Override
        public void onError(int status, String captchaKey) {
            if (status == CAPTCHA_REQUIRED) {
                mCaptchaKey = UUID.randomUUID().toString();
                // Cleared so that an answer to the earlier captcha is not sent with the new key.
                mCaptcha.setText("");
                mCaptcha.setVisibility(View.VISIBLE);
            }
        }
    };

    public GtarcadeLoginModelNew(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        Constants.GTARCADE_LOGIN_MODEL_EXIT = 0;
        mGoToPage = intent.getStringExtra(Constants.GO_TO_PAGE);
        mSelfSingleLogin = intent.getBooleanExtra(Constants.KEY_IS_SELF_SINGLE_LOGIN, false);

        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.login_to_gtacade));
        mAccount = layout.addInput(IntL.account, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // A missing KEY_ACCOUNT extra leaves the field empty.
        mAccount.setText(intent.getStringExtra(Constants.KEY_ACCOUNT));
        mPassword = layout.addInput(IntL.password, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mCaptcha = layout.addInput(IntL.input_verification_code, InputType.TYPE_CLASS_TEXT);
        // Hidden at first. login checks this visibility to decide whether a captcha and key go out
        // at all.
        mCaptcha.setVisibility(View.GONE);
        layout.addButton(IntL.login, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });
        layout.addButton(IntL.sign_up, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before leaving, so onDestroy does not treat the switch to sign-up as an
                // abnormal close. register is given this page's name.
                Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
                UiManager.getInstance().register(mSdkActivity, Constants.GTARCADE_LOGIN_MODEL_NEW);
                mSdkActivity.finish();
            }
        });
        layout.addButton(IntL.forgot_password, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InitConfig config = SdkConfig.getInstance().getForgetPswConfig();
                // A missing config or an empty value falls back to the built-in H.FORGOT_PASSWORD
                // address.
                String url = config == null ? null : config.getValue();
                UiManager.getInstance().loadWeb(mSdkActivity, TextUtils.isEmpty(url) ? H.FORGOT_PASSWORD : url);
            }
        });
        if (!TextUtils.isEmpty(mGoToPage)) {
            layout.addButton(IntL.back, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    back();
                    mSdkActivity.finish();
                }
            });
        }
        if (intent.getBooleanExtra(Constants.KEY_SHOW_CLOSE, false)) {
            layout.addButton(IntL.cancel, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel runs the same back step, so with a go_to_page set it also returns
                    // there rather than cancelling the login.
                    back();
                    mSdkActivity.finish();
                }
            });
        }
        sdkActivity.setContentView(layout);
    }

    private void login() {
        String username = mAccount.getText().toString().trim();
        // The password is not trimmed, so spaces around it are kept; the account name is trimmed.
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.input_email));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.input_password));
        } else {
            // captcha is null while the field is hidden, and then no key is sent either.
            String captcha = mCaptcha.getVisibility() == View.VISIBLE ? mCaptcha.getText().toString().trim() : null;
            // On success LoginManager sets GTARCADE_LOGIN_MODEL_EXIT and closes this page.
            LoginManager.getInstance().loginRequest(mSdkActivity, username, password, captcha,
                    captcha == null ? null : mCaptchaKey, mSelfSingleLogin, mErrorListener);
        }
    }

    /** Back to go_to_page, or, with none, the login is cancelled. */
    private void back() {
        // Set first, so the close after going back or cancelling is not reported as a failed
        // login.
        Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
        if (TextUtils.isEmpty(mGoToPage)) {
            LoginManager.getInstance().loginCancel("GTA账号登录页");
        } else {
            showPage(mSdkActivity, mGoToPage);
        }
    }

    /**
     * Opens the login page named (a go_to_page value); the plain login page goes through
     * LoginManager.loginUi, which picks the Japanese one when the config asks.
     */
    public static void showPage(Context context, String page) {
        // LOGIN_MODEL_NEW goes through loginUi and opens no SdkActivity of its own here.
        if (Constants.LOGIN_MODEL_NEW.equals(page)) {
            LoginManager.getInstance().loginUi(context);
            return;
        }
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, page);
        // show_close is always set, which on this login page adds the cancel button.
        intent.putExtra(Constants.KEY_SHOW_CLOSE, true);
        // With FLAG_ACTIVITY_CLEAR_TOP, the activities above an SdkActivity already in the task
        // are closed instead of a new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public boolean onBackPressed() {
        // The back key does what the back button does, even when no go_to_page was given; in that
        // case the login is cancelled.
        back();
        return false;
    }

    @Override
    public void onDestroy() {
        // Passes the flag with two log texts. It is still 0 only when the page closed by none of
        // the ways listed above.
        loginFailedIfClosed(Constants.GTARCADE_LOGIN_MODEL_EXIT, "异常关闭了GTA账号登录界面", "异常关闭 GTA账号登录页");
        super.onDestroy();
    }
}
