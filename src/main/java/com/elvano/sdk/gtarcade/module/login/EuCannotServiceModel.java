/*
 * Tells the user the service cannot be offered. OK is the only button, and it refuses: the login
 * is cancelled and the page closes, leaving the EU flow with no way forward.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 欧盟 拒绝-不能提供服务
public class EuCannotServiceModel extends ComplianceModel {

    public EuCannotServiceModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.cannot_service));
        layout.addButton(IntL.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
        sdkActivity.setContentView(layout);
    }
}
