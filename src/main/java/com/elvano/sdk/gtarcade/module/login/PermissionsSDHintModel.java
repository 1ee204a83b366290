/*
 * Shows why storage access is wanted, with a single continue button that only closes the activity;
 * it sets no result, so the opener reacts only to the page closing.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 存储权限提示: told why storage is asked for; PermissionActivity asks once this closes (its 505).
public class PermissionsSDHintModel extends BaseModel {

    public PermissionsSDHintModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.per_sdcard_request_hint));
        layout.addFinishButton(IntL.per_continue, mSdkActivity);
        sdkActivity.setContentView(layout);
    }
}
