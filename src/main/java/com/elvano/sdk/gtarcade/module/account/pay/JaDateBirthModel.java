/*
 * Runs the first step of the Japanese birth date check: a date picker that stops at today. Next
 * passes the year, the 1-based month and the day to the confirmation screen, then closes. Cancel
 * or Back leave the shared static JA_DATE_BIRTH_EXIT at 0, so onDestroy reports a refusal. The
 * constructor resets that flag every time the screen opens.
 */
package com.elvano.sdk.gtarcade.module.account.pay;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 日本 设置生日: the date goes to the confirmation page
public class JaDateBirthModel extends BaseModel {

    public JaDateBirthModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // The static flag outlives screens; without this reset, a 1 left by an earlier Next would
        // hide a later cancel.
        Constants.JA_DATE_BIRTH_EXIT = 0;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, "gta_ja_date_birth_hint"));
        final DatePicker picker = layout.addTagged(IntL.select_date_of_birth, new DatePicker(sdkActivity));
        // Caps the picker at the current time, so future birth dates cannot be picked.
        picker.setMaxDate(System.currentTimeMillis());
        layout.addButton(IntL.next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent confirm = new Intent(mSdkActivity, SdkActivity.class);
                confirm.putExtra("model", Constants.JA_DATE_BIRTH_COMFIRM_MODEL);
                confirm.putExtra("year", picker.getYear());
                // DatePicker months are 0-based; adding 1 turns January's 0 into 1.
                confirm.putExtra("month", picker.getMonth() + 1);
                confirm.putExtra("day", picker.getDayOfMonth());
                mSdkActivity.startActivity(confirm);
                // Set after starting the confirm screen and before finish, so onDestroy sees 1 and
                // reports nothing.
                Constants.JA_DATE_BIRTH_EXIT = 1;
                mSdkActivity.finish();
            }
        });
        layout.addFinishButton(IntL.cancel, mSdkActivity);
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        // Still 0 means the user left through Cancel or Back, not Next.
        if (Constants.JA_DATE_BIRTH_EXIT == 0) {
            JaPayComplianceManager.getInstance().onRefused(Tools.getString(mSdkActivity, "gta_ja_date_birth_hint"));
        }
        super.onDestroy();
    }
}
