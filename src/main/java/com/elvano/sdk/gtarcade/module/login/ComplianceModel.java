/*
 * Base for the agreement and EU consent pages, holding the steps they share. refuse cancels the
 * login and closes the page. accepted stores the current agreement version and opens the page the
 * intent asked for. euAgreed turns the interim EU answers into saved ones and finishes the EU
 * flow. While the user steps through the pages, EU answers are written to GTA_EU_DATA under
 * *_INTERIM keys; only euAgreed copies them to the final keys. The back key counts as a refusal.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

import java.util.List;

/**
 * What the agreement and EU screens share: refusing ends the login, agreeing goes on to it.
 */
abstract class ComplianceModel extends BaseModel {

    ComplianceModel(SdkActivity sdkActivity) {
        mSdkActivity = sdkActivity;
    }

    void refuse() {
        // The subclass name is passed as the reason, so the cancel tells which page was refused.
        LoginManager.getInstance().loginCancel(getClass().getSimpleName());
        mSdkActivity.finish();
    }

    /** Agreement accepted: its version is kept and the page asked for (or the login) follows. */
    void accepted(String page) {
        Context context = mSdkActivity;
        // With no version in the init config nothing is stored, but the login still goes on.
        InitConfig version = SdkConfig.getInstance().getGdprVersion();
        if (version != null) {
            PreferenceTools.createSaveString(context, Constants.GTA_AGREEMENT_DATA, Constants.GTA_AGREEMENT_VERSION_CODE, version.getValue());
        }
        // page comes from the go_to_page extra. Null or any unknown value falls through to
        // loginUi, so an intent without the extra opens the plain login.
        if ("secondaryLoginUi".equals(page)) {
            LoginManager.getInstance().secondaryLoginUi(context);
        } else if ("verifyUi".equals(page)) {
            LoginManager.getInstance().verifyLogin(context);
        } else {
            LoginManager.getInstance().loginUi(context);
        }
        mSdkActivity.finish();
    }

    /** Agree accepts and goes on to the page go_to_page names; disagree refuses. */
    void addAgreeButtons(SimpleLayout layout, final Intent intent) {
        layout.addButton(IntL.agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted(intent.getStringExtra(Constants.GO_TO_PAGE));
            }
        });
        layout.addButton(IntL.disagree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
    }

    /** EU flow done: the pending answers become the saved ones; the login follows unless the game asked. */
    void euAgreed() {
        Context context = mSdkActivity;
        // These copies run before the agreement flag is written, so the saved country and birth
        // date are in place by the time EU_SAVE_AGREEMENT reads true. An interim key that was
        // never written is copied as whatever getSaveString returns for it.
        copy(Constants.EU_SAVE_COUNTRY_INTERIM, Constants.EU_SAVE_COUNTRY);
        copy(Constants.EU_SAVE_YEAR_INTERIM, Constants.EU_SAVE_YEAR);
        copy(Constants.EU_SAVE_MONTH_INTERIM, Constants.EU_SAVE_MONTH);
        copy(Constants.EU_SAVE_DAY_INTERIM, Constants.EU_SAVE_DAY);
        PreferenceTools.createSaveBoolean(context, Constants.GTA_EU_DATA, Constants.EU_SAVE_AGREEMENT, true);
        LoginManager.getInstance().euSelectSuccess();
        // When KEY_IS_GAME_CALLED is set, the flow stops after euSelectSuccess and no login page
        // is opened here.
        if (!PreferenceTools.getBoolean(context, Constants.GTA_EU_DATA, Constants.KEY_IS_GAME_CALLED)) {
            LoginManager.getInstance().loginUi(context);
        }
        mSdkActivity.finish();
    }

    void saveEu(String key, String value) {
        PreferenceTools.createSaveString(mSdkActivity, Constants.GTA_EU_DATA, key, value);
    }

    private void copy(String from, String to) {
        saveEu(to, PreferenceTools.getSaveString(mSdkActivity, Constants.GTA_EU_DATA, from));
    }

    /** One line per agreement address; a tap opens it. */
    void addLinks(SimpleLayout layout, List<InitConfig> urls) {
        for (final InitConfig config : urls) {
            TextView link = layout.addText(config.getValue());
            // The 0xFF alpha byte makes the link colour fully opaque.
            link.setTextColor(0xFF1DA1F3);
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // config is final for each loop pass, so each line opens its own address.
                    UiManager.getInstance().loadWeb(mSdkActivity, config.getValue());
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back key refuses just like the disagree button and cancels the login; the method
        // returns true.
        refuse();
        return true;
    }
}
