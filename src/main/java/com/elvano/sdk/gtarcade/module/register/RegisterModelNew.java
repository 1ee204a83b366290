/*
 * Shows an account field, a password field, a sign-up button and a back button. signUp checks the
 * input and asks RegisterManager whether the name is taken; only when it is free does it call the
 * static register, which PasswordSettingsModel also uses for mobile sign-up. back and the back key
 * set the shared exit flag to 1 before leaving. onDestroy passes that flag to loginFailedIfClosed,
 * so it sees 0 for any close that skipped back.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew;
import com.elvano.sdk.gtarcade.module.login.LoginManager;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 注册: a free account name and a password are registered at the server, then logged in with.
public class RegisterModelNew extends BaseModel {

    private final EditText mAccount;
    private final EditText mPassword;
    /**
     * The page named by the go-to-page extra. Null or empty makes back cancel the login instead of
     * showing another page.
     */
    private final String mGoToPage;

    public RegisterModelNew(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        Constants.REGISTER_MODEL_NEW_EXIT = 0;
        mGoToPage = intent.getStringExtra(Constants.GO_TO_PAGE);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.join_gtarcade));
        mAccount = layout.addInput(IntL.account, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mPassword = layout.addInput(IntL.password, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addButton(IntL.sign_up, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                signUp();
            }
        });
        layout.addButton(IntL.back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
                // back runs first, so the flag is already 1 before finish closes the activity and
                // onDestroy reads it.
                mSdkActivity.finish();
            }
        });
        sdkActivity.setContentView(layout);
    }

    private void signUp() {
        final String username = mAccount.getText().toString().trim();
        final String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.input_email));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.input_password));
        } else if (password.contains(" ")) {
            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.password_contains_spaces));
        } else {
            // Only onSuccess is handled here. A null status counts as a free name and goes on to
            // register.
            RegisterManager.getInstance().checkAccount(mSdkActivity, username, new OnRequestListener<AccountStatus>() {

                @Override
                public void onSuccess(AccountStatus status) {
                    if (status != null && status.isExist()) {
                        ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.account_entered_already_exists));
                    } else {
                        RequestParams params = new RequestParams();
                        // Type 1 marks this account sign-up; PasswordSettingsModel sends 2
                        // together with the mobile fields.
                        params.addBodyParameter("type", "1");
                        register(mSdkActivity, params, username, password);
                    }
                }
            });
        }
    }

    /**
     * Registers username/password (sent as MD5, as the account login sends it) with the given
     * parameters; on success logs in with them, which closes the page.
     */
    static void register(final SdkActivity activity, RequestParams params, final String username, final String password) {
        // params already carries the caller's type and, for mobile sign-up, its code fields; these
        // shared fields are added on top.
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("device_id", Tools.getDeviceId(activity));
        String channelId = SdkManager.getInstance().getConfig().getChannel();
        // channel_id is sent only when the config names a channel.
        if (!TextUtils.isEmpty(channelId)) {
            params.addBodyParameter("channel_id", channelId);
        }
        Tools.completeRequest(params);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/sdk/v4/register", params, new ProgressRequestCallback<RegisterResponse>(activity, Tools.getString(activity, IntL.registering)) {
            @Override
            public void onSuccess(RegisterResponse response) {
                super.onSuccess(response);
                // A null response, or one not marked success, shows a toast and leaves the page
                // open for another try.
                if (response != null && response.isSuccess()) {
                    GtaLog.d("register success:" + username);
                    // The login takes the plain typed password, not the MD5 sent above.
                    LoginManager.getInstance().loginRequest(activity, username, password, null, null, false, null);
                } else {
                    ToastUtils.show(activity, response == null ? Tools.getString(activity, IntL.data_exception) : response.getDesc());
                }
            }
        });
    }

    private void back() {
        Constants.REGISTER_MODEL_NEW_EXIT = 1;
        // An empty go-to page cancels the login; otherwise that page is shown in its place.
        if (TextUtils.isEmpty(mGoToPage)) {
            LoginManager.getInstance().loginCancel("注册页");
        } else {
            GtarcadeLoginModelNew.showPage(mSdkActivity, mGoToPage);
        }
    }

    @Override
    public boolean onBackPressed() {
        back();
        return false;
    }

    @Override
    public void onDestroy() {
        // Flag 1 here means back was used; 0 means the screen closed some other way.
        loginFailedIfClosed(Constants.REGISTER_MODEL_NEW_EXIT, "异常关闭了注册界面", "异常关闭 注册页");
        super.onDestroy();
    }
}
