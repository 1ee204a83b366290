/*
 * Confirms a finished guest upgrade by showing the linked account type and name, then on destroy
 * reports the success to UpgradeManager and turns canBack back on.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 游客升级成功页面
public class GuestUpgradeSuccessModel extends BaseModel {

    public GuestUpgradeSuccessModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.link_success));
        // Both values come from intent extras; a missing one prints as "null".
        layout.addText(intent.getStringExtra(Constants.KEY_ACCOUNT_TYPE_NAME) + ": " + intent.getStringExtra(Constants.KEY_ACCOUNT));
        layout.addFinishButton(IntL.ok, mSdkActivity);
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy of the screen, whether OK or back closed it.
        UpgradeManager manager = UpgradeManager.getInstance();
        // canBack is off when the game asked for the guest upgrade callback instead; it is on again
        // for the next link.
        manager.notifyLinkSuccess();
        manager.setCanBack(true);
        super.onDestroy();
    }
}
