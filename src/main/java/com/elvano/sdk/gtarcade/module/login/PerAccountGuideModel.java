/*
 * Explains that a device account is needed. The forward button asks LoginManager to show the
 * account tip and then closes this page, while the cancel button only closes it.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 添加账号提示: tells that a device account is needed; going on shows how to add one.
public class PerAccountGuideModel extends BaseModel {

    public PerAccountGuideModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.per_account_tip));
        layout.addButton(IntL.per_forward, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The next step comes from LoginManager, and this page finishes right after, so
                // back does not return to it.
                LoginManager.getInstance().showPerAccountTip(mSdkActivity);
                mSdkActivity.finish();
            }
        });
        layout.addFinishButton(IntL.per_cancel, mSdkActivity);
        sdkActivity.setContentView(layout);
    }
}
