/*
 * Asks for the country or region. The spinner lists one display name per code in CODES, in the
 * same order, plus a last entry for any other region, so a position below CODES.size() maps
 * straight to a code. Picking a listed country stores it as the interim EU country and leads to
 * the birth-date page. Picking the other-region entry stores the device's own country code and
 * ends the EU flow at once through euAgreed.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

// 欧盟 选择地区: an EU country goes on to the birth date, any other region needs no more
public class EuSelectRegionModel extends ComplianceModel {

    /** The codes LoginManager names as EU countries; the picker adds one entry for any other region. */
    private static final List<String> CODES = Arrays.asList(
            "AT,BE,BG,CH,CY,CZ,DE,DK,EE,ES,FI,FR,GB,GR,HR,HU,IE,IS,IT,LI,LT,LU,LV,MT,NL,NO,PL,PT,RO,SE,SI,SK".split(","));

    public EuSelectRegionModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity);
        // One slot more than CODES is needed for the other-region entry; the 32 codes give 33
        // names.
        String[] names = new String[CODES.size() + 1];
        for (int i = 0; i < CODES.size(); i++) {
            // Locale gives the names in the device language, so the list follows the system
            // locale.
            names[i] = new Locale("", CODES.get(i)).getDisplayCountry();
        }
        names[CODES.size()] = Tools.getString(sdkActivity, "gta_other_region");
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.select_region_country));
        final Spinner spinner = layout.addTagged(IntL.country_region, new Spinner(sdkActivity));
        spinner.setAdapter(new ArrayAdapter<String>(sdkActivity, android.R.layout.simple_spinner_dropdown_item, names));
        // Preselects the device's country when it is listed. Otherwise, including when no country
        // is set, indexOf gives -1 and the other-region entry is chosen.
        int own = CODES.indexOf(Locale.getDefault().getCountry());
        spinner.setSelection(own < 0 ? CODES.size() : own);
        layout.addButton(IntL.next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = spinner.getSelectedItemPosition();
                if (position < CODES.size()) {
                    saveEu(Constants.EU_SAVE_COUNTRY_INTERIM, CODES.get(position));
                    LoginManager.getInstance().dateBirth(mSdkActivity);
                    mSdkActivity.finish();
                } else {
                    // The device country is stored even though it is not one of CODES. It can be
                    // empty when the locale names no country.
                    saveEu(Constants.EU_SAVE_COUNTRY_INTERIM, Locale.getDefault().getCountry());
                    // euAgreed finishes the page itself, so no finish call follows here.
                    euAgreed();
                }
            }
        });
        sdkActivity.setContentView(layout);
    }
}
