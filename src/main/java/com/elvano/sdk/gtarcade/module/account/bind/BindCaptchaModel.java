/*
 * Runs the second step of binding an email. It shows the address passed in the intent, takes a
 * numeric code, and asks BindManager to bind. On success it opens the success screen, reports
 * success and closes. Resend only requests a new code and toasts when it is sent. Leaving any
 * other way, through Cancel or Back, reaches onDestroy with mBound still false and reports a bind
 * failure.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 绑定邮箱验证码
public class BindCaptchaModel extends BaseModel {

    /**
     * Set only when the bind request succeeds; onDestroy uses it to tell success from cancel.
     */
    private boolean mBound;

    public BindCaptchaModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // The address comes from the previous step and is shown and sent exactly as received.
        final String email = intent.getStringExtra(Constants.KEY_EMAIL);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.bind_captcha_hint) + " " + email);
        final EditText code = layout.addInput(IntL.input_verification_code, InputType.TYPE_CLASS_NUMBER);
        layout.addButton(IntL.bind_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is caught here, so no request is sent; the toast reuses the
                // input's hint text.
                if (TextUtils.isEmpty(code.getText())) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.input_verification_code));
                    return;
                }
                // Only success is handled here, so after a failed bind the screen stays open for
                // another try.
                BindManager.getInstance().requestBindEmail(mSdkActivity, email, code.getText().toString().trim(), new BindRequestListener() {
                    @Override
                    public void onSuccess() {
                        // Set before finish, because onDestroy runs after finish and must skip the
                        // failure callback.
                        mBound = true;
                        BindManager.getInstance().bindSuccessUI(mSdkActivity, email);
                        BindManager.getInstance().bindSuccessCallback(email);
                        mSdkActivity.finish();
                    }
                });
            }
        });
        layout.addButton(IntL.bind_resend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindManager.getInstance().requestSendCode(mSdkActivity, email, new BindRequestListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.bind_sended));
                    }
                });
            }
        });
        // Cancel simply finishes the activity, which leads to onDestroy reporting a failure.
        layout.addFinishButton(IntL.cancel, mSdkActivity);
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        // Reports the failure with the generic error text.
        if (!mBound) {
            BindManager.getInstance().bindFailureCallback(Tools.getString(mSdkActivity, IntL.error));
        }
        super.onDestroy();
    }
}
