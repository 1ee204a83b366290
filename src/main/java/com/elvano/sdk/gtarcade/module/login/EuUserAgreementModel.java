/*
 * Shows the EU terms of service, with one tappable line per address from SdkConfig's EU URL
 * config. Agree moves on to the data-collection page and disagree to the refuse hint. Both buttons
 * pass EU_USER_AGREEMENT_MODEL and close this page; the consent is only saved later, by euAgreed.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 欧盟 用户协议
public class EuUserAgreementModel extends ComplianceModel {

    public EuUserAgreementModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.agree_to_the_terms_of_service));
        addLinks(layout, SdkConfig.getInstance().getEuUrlConfig());
        layout.addButton(IntL.agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().dataCollection(mSdkActivity, Constants.EU_USER_AGREEMENT_MODEL);
                mSdkActivity.finish();
            }
        });
        layout.addButton(IntL.disagree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Naming this page means the hint's back button reopens this agreement.
                LoginManager.getInstance().refuseHint(mSdkActivity, Constants.EU_USER_AGREEMENT_MODEL);
                mSdkActivity.finish();
            }
        });
        sdkActivity.setContentView(layout);
    }
}
