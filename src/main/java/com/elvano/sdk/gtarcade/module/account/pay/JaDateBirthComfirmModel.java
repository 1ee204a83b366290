/*
 * Runs the second step of the Japanese birth date check. It shows the year, month and day from the
 * intent and offers Confirm or Back. Confirm saves the three parts as strings in the GTA_JA_DATA
 * preferences, tells JaPayComplianceManager the date is saved, and closes. Back reopens the date
 * picker and closes. Closing any other way reports a refusal from onDestroy.
 */
package com.elvano.sdk.gtarcade.module.account.pay;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 日本 设置生日二次确认: confirming stores the date for good
public class JaDateBirthComfirmModel extends BaseModel {

    /**
     * Set by both buttons, so only leaving without pressing one reports a refusal.
     */
    private boolean mDone;

    public JaDateBirthComfirmModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Missing extras default to 0 and would show "0-0-0". The month arrives already 1-based,
        // so 5 January 2000 shows as "2000-1-5", without zero padding.
        final String year = String.valueOf(intent.getIntExtra("year", 0));
        final String month = String.valueOf(intent.getIntExtra("month", 0));
        final String day = String.valueOf(intent.getIntExtra("day", 0));
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, "gta_ja_date_birth_confirm"));
        layout.addText(year + "-" + month + "-" + day);
        layout.addButton(IntL.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDone = true;
                // Each part is saved as its unpadded string, for example month "1", not "01".
                PreferenceTools.createSaveString(mSdkActivity, Constants.GTA_JA_DATA, Constants.JA_SVAE_YEAR, year);
                PreferenceTools.createSaveString(mSdkActivity, Constants.GTA_JA_DATA, Constants.JA_SVAE_MONTH, month);
                PreferenceTools.createSaveString(mSdkActivity, Constants.GTA_JA_DATA, Constants.JA_SVAE_DAY, day);
                // The manager is told only after all three values are stored.
                JaPayComplianceManager.getInstance().onBirthDateSaved(mSdkActivity);
                mSdkActivity.finish();
            }
        });
        layout.addButton(IntL.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set so that going back to the picker is not reported as a refusal.
                mDone = true;
                Intent again = new Intent(mSdkActivity, SdkActivity.class);
                // The picker reopens as a new SdkActivity screen and resets its own exit flag.
                again.putExtra("model", Constants.JA_DATE_BIRTH_MODEL);
                mSdkActivity.startActivity(again);
                mSdkActivity.finish();
            }
        });
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        // Reports the refusal with the confirmation prompt text.
        if (!mDone) {
            JaPayComplianceManager.getInstance().onRefused(Tools.getString(mSdkActivity, "gta_ja_date_birth_confirm"));
        }
        super.onDestroy();
    }
}
