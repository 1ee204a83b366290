/*
 * Shows the protocol prompt, the links of either the Japan or the Korea URL config, and the agree
 * buttons from ComplianceModel.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 用户协议 (韩国/日本): the contract addresses of the config
public class UserAgreementModel extends ComplianceModel {

    public UserAgreementModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity);
        GameConfig config = SdkManager.getInstance().getConfig();
        // Japan is chosen only when a config exists and asks for the Japan compliance; a null
        // config falls back to the Korea links.
        boolean japan = config != null && config.isShowJACompliance();
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.agreen_protocal));
        addLinks(layout, japan ? SdkConfig.getInstance().getJapanUrlConfig() : SdkConfig.getInstance().getKoreaUrlConfig());
        addAgreeButtons(layout, intent);
        sdkActivity.setContentView(layout);
    }
}
