/*
 * Asks whether a guardian has given permission. With permission the flow goes on to the EU user
 * agreement; without it the cannot-service page follows. Either way this page closes after opening
 * the next one, and no answer is stored here.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 欧盟 是否有监护人许可
public class EuWhetherPermissionModel extends ComplianceModel {

    public EuWhetherPermissionModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.whether_guardian_permission));
        layout.addButton(IntL.after_guardian_permission, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().euUserAgreement(mSdkActivity);
                mSdkActivity.finish();
            }
        });
        layout.addButton(IntL.without_guardian_permission, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().cannotService(mSdkActivity);
                mSdkActivity.finish();
            }
        });
        sdkActivity.setContentView(layout);
    }
}
