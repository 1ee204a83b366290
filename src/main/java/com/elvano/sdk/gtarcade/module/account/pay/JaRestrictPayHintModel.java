/*
 * Shows the refusal notice of the Japanese pay limit check with one OK button, and when the screen
 * is destroyed reports the refusal to JaPayComplianceManager, which ends the pending payment check
 * as a failure.
 */
package com.elvano.sdk.gtarcade.module.account.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 日本 充值限制提示: the purchase is refused
public class JaRestrictPayHintModel extends BaseModel {

    private final String mMsg;

    public JaRestrictPayHintModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        String msg = intent.getStringExtra("msg");
        // An empty or missing msg falls back to the localized default hint; the same text is later
        // handed to onRefused.
        mMsg = TextUtils.isEmpty(msg) ? Tools.getString(sdkActivity, "gta_ja_restrict_pay_hint") : msg;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(mMsg);
        layout.addFinishButton(IntL.ok, mSdkActivity);
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        JaPayComplianceManager.getInstance().onRefused(mMsg);
        super.onDestroy();
    }
}
