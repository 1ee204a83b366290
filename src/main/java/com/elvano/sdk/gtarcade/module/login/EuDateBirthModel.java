/*
 * Asks for the birth date, stores it as interim EU answers and routes by age. Under 16 goes to the
 * guardian-permission question; 16 and over goes straight to the EU user agreement. age is
 * measured against the device clock.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

import java.util.Calendar;

// 欧盟 生日: under 16 needs a guardian's permission
public class EuDateBirthModel extends ComplianceModel {

    public EuDateBirthModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity);
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.select_date_of_birth));
        final DatePicker picker = layout.addTagged(IntL.select_date_of_birth, new DatePicker(sdkActivity));
        // No date after now can be picked, so the birth date can never lie in the future.
        picker.setMaxDate(System.currentTimeMillis());
        layout.addButton(IntL.next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = picker.getYear();
                // DatePicker months run from 0 to 11. Adding 1 gives the 1-12 form that age and
                // the saved values use.
                int month = picker.getMonth() + 1;
                int day = picker.getDayOfMonth();
                saveEu(Constants.EU_SAVE_YEAR_INTERIM, String.valueOf(year));
                saveEu(Constants.EU_SAVE_MONTH_INTERIM, String.valueOf(month));
                saveEu(Constants.EU_SAVE_DAY_INTERIM, String.valueOf(day));
                // A user who turns exactly 16 today counts as 16 and skips the guardian question.
                if (age(year, month, day) < 16) {
                    LoginManager.getInstance().guardianPermission(mSdkActivity);
                } else {
                    LoginManager.getInstance().euUserAgreement(mSdkActivity);
                }
                mSdkActivity.finish();
            }
        });
        sdkActivity.setContentView(layout);
    }

    /** Full years from the date (month 1-12) to today. */
    static int age(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        // Packs month and day as month*100+day so that one comparison orders them; month 3 day 5
        // gives 305.
        int today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        // A today value below the birthday value means the birthday has not come yet this year.
        // For example, a year difference of 16 with birthday 720 and today 305 gives 15.
        return today < month * 100 + day ? age - 1 : age;
    }
}
