/*
 * Shows the storage warning with two buttons built by answer: the request button finishes with
 * result 8000 and continue finishes with 1011, leaving the opener to act on the code. There is no
 * cancel button, so back is the only other way out, and it sets no result here.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 存储权限确认: storage was refused; answers 8000 to ask again or 1011 to go on without it.
public class PermissionsSDConfirmModel extends BaseModel {

    public PermissionsSDConfirmModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.per_sdcard_warning));
        layout.addButton(IntL.request_permission, answer(8000));
        layout.addButton(IntL.per_continue, answer(1011));
        sdkActivity.setContentView(layout);
    }

    /**
     * Builds a listener that finishes the activity with the given code; the parameter is final so
     * the anonymous class can capture it.
     */
    private View.OnClickListener answer(final int resultCode) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSdkActivity.setResult(resultCode);
                mSdkActivity.finish();
            }
        };
    }
}
