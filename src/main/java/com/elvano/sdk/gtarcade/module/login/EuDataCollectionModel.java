/*
 * Asks for consent to data collection. Agreeing runs euAgreed, which saves the interim answers and
 * the agreement flag and may open the login. Refusing opens the refuse hint and closes this page.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 欧盟 数据收集: the last EU question
public class EuDataCollectionModel extends ComplianceModel {

    public EuDataCollectionModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.data_collection_hint));
        layout.addButton(IntL.completely_agree_start, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                euAgreed();
            }
        });
        layout.addButton(IntL.refuse_data_collection, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EU_DATA_COLLECTION_MODEL tells EuRefuseHintModel to reopen data collection when
                // the user goes back.
                LoginManager.getInstance().refuseHint(mSdkActivity, Constants.EU_DATA_COLLECTION_MODEL);
                mSdkActivity.finish();
            }
        });
        sdkActivity.setContentView(layout);
    }
}
