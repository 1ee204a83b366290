/*
 * Runs the first step of binding an email. It checks the address format locally, asks BindManager
 * to check the address, then requests a code. Once the code is sent, it opens the captcha screen
 * with the address and closes. If the check fails, its message is shown as a toast and the screen
 * stays open. Leaving before a code has been sent ends in onDestroy reporting a failure with the
 * "not sent" text.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Intent;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 绑定邮箱: the email, checked free, gets a code
public class BindEmailModel extends BaseModel {

    /**
     * True only once the code has been sent, so handing over to the captcha screen is not reported
     * as a failure.
     */
    private boolean mSent;

    public BindEmailModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.bind_email_hint));
        final EditText email = layout.addInput(IntL.email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addButton(IntL.next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String address = email.getText().toString().trim();
                // Input that does not match, such as "a@" or an empty field, is rejected before
                // any network request.
                if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.invalid_email));
                    return;
                }
                BindManager.getInstance().checkBind(mSdkActivity, address, new OnRequestListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A code is requested only after checkBind succeeds, so an address that
                        // fails the check never gets one.
                        BindManager.getInstance().requestSendCode(mSdkActivity, address, new BindRequestListener() {
                            @Override
                            public void onSuccess() {
                                // Set before finish so onDestroy sees it and stays silent.
                                mSent = true;
                                // The captcha screen is started before this one finishes, so the
                                // user lands on it.
                                BindManager.getInstance().bindCaptchaUI(mSdkActivity, address);
                                mSdkActivity.finish();
                            }
                        });
                    }

                    @Override
                    public void onFailed(int status, String msg) {
                        // Shows the message from the failed check as is.
                        ToastUtils.show(mSdkActivity, msg);
                    }
                });
            }
        });
        layout.addFinishButton(IntL.cancel, mSdkActivity);
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        // Runs for Cancel, Back, or any close before a code was sent.
        if (!mSent) {
            BindManager.getInstance().bindFailureCallback(Tools.getString(mSdkActivity, IntL.bind_send_not));
        }
        super.onDestroy();
    }
}
