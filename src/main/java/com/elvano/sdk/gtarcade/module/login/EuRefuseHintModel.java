/*
 * Shown after a refusal, with go_to_page naming the page that was refused. Back reopens data
 * collection when go_to_page is EU_DATA_COLLECTION_MODEL, and the user agreement for any other
 * value, including none. Refuse cancels the login.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 欧盟 拒绝-提示: back returns to the page refused (go_to_page), refuse ends the login
public class EuRefuseHintModel extends ComplianceModel {

    public EuRefuseHintModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity);
        final String page = intent.getStringExtra(Constants.GO_TO_PAGE);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        // This text is looked up by its resource name rather than through an IntL constant.
        layout.addText(Tools.getString(sdkActivity, "gta_eu_refuse_hint"));
        layout.addButton(IntL.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.EU_DATA_COLLECTION_MODEL.equals(page)) {
                    // Data collection is reopened with EU_USER_AGREEMENT_MODEL as its origin, the
                    // same value EuUserAgreementModel passes when it opens that page.
                    LoginManager.getInstance().dataCollection(mSdkActivity, Constants.EU_USER_AGREEMENT_MODEL);
                } else {
                    LoginManager.getInstance().euUserAgreement(mSdkActivity);
                }
                mSdkActivity.finish();
            }
        });
        layout.addButton(IntL.refuse, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
        sdkActivity.setContentView(layout);
    }
}
