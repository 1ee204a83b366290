/*
 * Shows the activation page for an account that logged in but is not yet activated: a hint, a code
 * field and an activate button. A non-empty code goes with the AuthInfo from the intent to
 * LoginManager.activationCodeRequest; an empty one only shows a toast. ACTIVATION_CODE_MODEL_EXIT
 * is a static flag shared with LoginManager. It is reset here and read when the page is destroyed.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 激活码: a logged-in account that is not activated yet enters its activation code here.
public class ActivationCodeModel extends BaseModel {

    public ActivationCodeModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Reset on every open, so a 1 left by an earlier page cannot hide a close without
        // activation.
        Constants.ACTIVATION_CODE_MODEL_EXIT = 0;
        final AuthInfo authInfo = (AuthInfo) intent.getSerializableExtra(Constants.AUTHINFO);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.activation_code_hint_content));
        final EditText code = layout.addInput(IntL.enter_activation_code, InputType.TYPE_CLASS_TEXT);
        layout.addButton(IntL.activate_now, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed, so a code made only of spaces counts as empty and sends
                // nothing.
                String text = code.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.enter_activation_code));
                } else {
                    // A used code sets ACTIVATION_CODE_MODEL_EXIT and closes this page.
                    LoginManager.getInstance().activationCodeRequest(mSdkActivity, authInfo, text);
                }
            }
        });
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        // Hands the exit flag and two log texts to the base class. A flag still at 0 means the
        // page closed without a used code.
        loginFailedIfClosed(Constants.ACTIVATION_CODE_MODEL_EXIT, "关闭了激活码界面", "未激活 激活码页");
        super.onDestroy();
    }
}
