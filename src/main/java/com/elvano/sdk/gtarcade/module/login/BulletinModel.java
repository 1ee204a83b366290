/*
 * Shows the bulletin text of the Action passed in the intent under KEY_ACTION, with one OK button.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Action;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 公告: the bulletin the server sent with the login.
public class BulletinModel extends BaseModel {

    public BulletinModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        Action action = (Action) intent.getSerializableExtra(Constants.KEY_ACTION);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(action.getBulletin());
        // addFinishButton receives the activity, so OK simply ends the page with no other step.
        layout.addFinishButton(IntL.ok, mSdkActivity);
        sdkActivity.setContentView(layout);
    }
}
