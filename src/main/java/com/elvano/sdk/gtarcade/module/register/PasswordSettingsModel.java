/*
 * Builds a one-screen form with the mobile number from the intent and a password box. The complete
 * button checks the password, then hands mobile, mobile_code_key and the password to
 * RegisterModelNew.register with type 2. The shared exit flag in Constants is reset when the
 * screen opens and read back in onDestroy.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 设置密码: the mobile number checked by its code (mobile, mobile_code_key) gets a password; the
// account is registered with them and logged in.
public class PasswordSettingsModel extends BaseModel {

    public PasswordSettingsModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // The flag is reset to 0 on open, and nothing in this class sets it to 1, so onDestroy
        // passes whatever value it holds at close.
        Constants.REGISTER_MODEL_NEW_EXIT = 0;
        final String mobile = intent.getStringExtra(Constants.KEY_MOBILE);
        final String mobileCodeKey = intent.getStringExtra(Constants.KEY_MOBILE_CODE_KEY);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(mobile);
        final EditText password = layout.addInput(IntL.password, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addButton(IntL.complete, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = password.getText().toString();
                // A password that is empty or contains any space is refused with a toast. The text
                // is not trimmed, so " pass" is refused rather than stripped.
                if (TextUtils.isEmpty(text) || text.contains(" ")) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.password_not_illegal));
                } else {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("type", "2");
                    params.addBodyParameter("mobile", mobile);
                    params.addBodyParameter("mobile_code_key", mobileCodeKey);
                    // The mobile number doubles as the username, so after registering, the login
                    // is made with the mobile number and the typed password.
                    RegisterModelNew.register(mSdkActivity, params, mobile, text);
                }
            }
        });
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        loginFailedIfClosed(Constants.REGISTER_MODEL_NEW_EXIT, "异常关闭了设置密码界面", "异常关闭 设置密码页");
        super.onDestroy();
    }
}
