/*
 * Explains how to add a device account. The forward button opens the system add-account screen and
 * closes this page, while cancel only closes it.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 添加账号: opens the system page that adds a device account.
public class PerAccountModel extends BaseModel {

    public PerAccountModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.per_account_content));
        layout.addButton(IntL.per_forward, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Settings.ACTION_ADD_ACCOUNT opens the system screen for adding an account;
                // finishing straight after keeps a return from Settings from landing here again.
                mSdkActivity.startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT));
                mSdkActivity.finish();
            }
        });
        layout.addFinishButton(IntL.per_cancel, mSdkActivity);
        sdkActivity.setContentView(layout);
    }
}
