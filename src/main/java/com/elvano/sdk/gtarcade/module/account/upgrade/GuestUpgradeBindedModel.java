/*
 * Tells the user that the account type they picked is already linked, with an OK button;
 * destroying the screen reports this to UpgradeManager as a link success.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 游客升级绑定页面: the chosen account is already linked
public class GuestUpgradeBindedModel extends BaseModel {

    public GuestUpgradeBindedModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        // The type name comes from the intent; a missing extra prints as "null" in the text.
        layout.addText(intent.getStringExtra(Constants.KEY_ACCOUNT_TYPE_NAME) + ": " + Tools.getString(sdkActivity, IntL.already_binded));
        layout.addFinishButton(IntL.ok, mSdkActivity);
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        // Runs whenever the screen is destroyed, whichever way it was closed.
        UpgradeManager.getInstance().notifyLinkSuccess();
        super.onDestroy();
    }
}
