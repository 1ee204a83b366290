/*
 * Shows the last bind screen. As soon as it is built, it reports success for the email in the
 * intent. It then shows a confirmation text with the address and an OK button that closes the
 * activity. Because nothing happens in onDestroy, closing it any way reports nothing more.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 绑定成功: the bound email
public class BindSuccessModel extends BaseModel {

    public BindSuccessModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        String email = intent.getStringExtra(Constants.KEY_EMAIL);
        // Also answers a bind() that found the email already bound (no-op after BindCaptchaModel).
        BindManager.getInstance().bindSuccessCallback(email);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.bind_success));
        layout.addText(Tools.getString(sdkActivity, IntL.bind_success_email) + " " + email);
        // OK only closes the activity; success was already reported in the constructor.
        layout.addFinishButton(IntL.ok, mSdkActivity);
        sdkActivity.setContentView(layout);
    }
}
