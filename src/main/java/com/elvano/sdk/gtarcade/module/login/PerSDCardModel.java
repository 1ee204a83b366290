/*
 * Warns that storage access was refused. Continue finishes with result code 1011, while cancel
 * finishes without setting a result, so the opener gets the activity's default result.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 添加存储权限: storage was refused; going on answers 1011 (the opener then logs in without it).
public class PerSDCardModel extends BaseModel {

    public PerSDCardModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.per_sdcard_warning));
        layout.addButton(IntL.per_continue, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result has to be set before finish for the opener's onActivityResult to
                // receive 1011.
                mSdkActivity.setResult(1011);
                mSdkActivity.finish();
            }
        });
        layout.addFinishButton(IntL.per_cancel, mSdkActivity);
        sdkActivity.setContentView(layout);
    }
}
