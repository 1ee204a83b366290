/*
 * Shows the agree prompt, one tappable line for each configured agreement (terms first, then
 * privacy), and the agree buttons from ComplianceModel, which receive the intent. Each line opens
 * a new SdkActivity on the treaty details model, with the line's value as the web URL.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 条约确认 (gdpr): terms and privacy, then the page named by go_to_page
public class TreatyConfirmModel extends ComplianceModel {

    public TreatyConfirmModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.agree_to_use));
        addDetails(layout, SdkConfig.getInstance().getGdprUrlTerms());
        addDetails(layout, SdkConfig.getInstance().getGdprUrlPrivacy());
        addAgreeButtons(layout, intent);
        sdkActivity.setContentView(layout);
    }

    /**
     * A null config skips the line entirely, so a missing terms or privacy entry leaves only that
     * link out.
     */
    private void addDetails(SimpleLayout layout, final InitConfig config) {
        if (config == null) {
            return;
        }
        // The config value is both the text shown and the URL passed on, so the link shows its own
        // address.
        TextView link = layout.addText(config.getValue());
        link.setTextColor(0xFF1DA1F3);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details page is started without finishing this one, so closing the details
                // returns here.
                Intent details = new Intent(mSdkActivity, SdkActivity.class);
                details.putExtra("model", Constants.TREATY_DETAILS_MODEL);
                details.putExtra(Constants.KEY_WEB_URL, config.getValue());
                mSdkActivity.startActivity(details);
            }
        });
    }
}
