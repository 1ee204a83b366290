/*
 * Offers the ways to upgrade or link a guest account. The intent gives the link type, whether this
 * is a bind, and the current link state as JSON, and these decide which choices are built. A
 * choice not yet linked starts its flow: the email form for GTA, or a Facebook, Google or Twitter
 * login whose user goes to UpgradeManager.oAuthUpgrade; a linked choice opens the already-linked
 * screen instead. The static exit flag, reset to 0 on opening and set to 1 by each choice that
 * hands off to another screen, tells onDestroy whether to report a failure.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.bind.BindManager;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

import org.json.JSONObject;

// 游客升级/账号关联提示: link_type 0 offers every account, 2/3/4 only that third party
public class UpgradeTipModel extends BaseModel {

    /**
     * True when opened for a bind rather than an upgrade; it picks the intro text, hides the
     * third-party choices and adds the bind failure callback on leaving.
     */
    private final boolean mBind;
    /**
     * Empty when the extra is missing or not valid JSON, so then every choice counts as not
     * linked.
     */
    private JSONObject mLinked;

    /**
     * Shared by the three third-party logins; a failure only shows a toast and leaves the flag at
     * 0, so the page stays open for another try.
     */
    private final LoginThirdCallback mThirdCallback = new LoginThirdCallback() {
        @Override
        public void onSuccess(OAuthUser user) {
            // oAuthUpgrade closes this page itself once the server agrees.
            UpgradeManager.getInstance().oAuthUpgrade(mSdkActivity, user);
        }

        @Override
        public void onFailure(String msg) {
            ToastUtils.show(mSdkActivity, msg);
        }
    };

    public UpgradeTipModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Reset because the flag is static and may still hold 1 from an earlier page.
        Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT = 0;
        // A missing link type counts as 0, which shows every choice.
        int linkType = intent.getIntExtra(Constants.KEY_LINK_TYPE, 0);
        mBind = intent.getBooleanExtra(Constants.KEY_BIND_TYPE, false);
        try {
            mLinked = new JSONObject(intent.getStringExtra(Constants.LINK_STATUS_RESULT));
        } catch (Exception e) {
            mLinked = new JSONObject();
        }
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, mBind ? IntL.bind_guest_recommend : IntL.link_recommend));
        // The GTA choice appears only for type 0, and it is the only choice also offered in a
        // bind.
        if (linkType == 0) {
            addChoice(layout, IntL.link_gtarcade, "gta", IntL.gtarcade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT = 1;
                    // The flag is set before the hand-off, so this page's onDestroy reports no
                    // failure.
                    UpgradeManager.getInstance().gtarcadeUpgradeUi(mSdkActivity, true, Constants.GUEST_UPGRADE_TIPS_MODEL, false);
                    mSdkActivity.finish();
                }
            });
        }
        // A bind asks for an email, which only an account upgrade gives.
        if (!mBind) {
            // Example: link type 2 without a bind builds only the Facebook choice and Cancel; with
            // a bind, type 2 leaves only Cancel.
            if (linkType == 0 || linkType == 2) {
                addChoice(layout, IntL.link_facebook, "facebook", IntL.facebook, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FacebookManager.getInstance().login(mSdkActivity, mThirdCallback);
                    }
                });
            }
            if (linkType == 0 || linkType == 4) {
                addChoice(layout, IntL.link_google, "google", IntL.google, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GooglePlusManager.getInstance().login(mSdkActivity, mThirdCallback);
                    }
                });
            }
            if (linkType == 0 || linkType == 3) {
                addChoice(layout, IntL.link_twitter, "twitter", IntL.twitter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TwitterManager.getInstance().login(mSdkActivity, mThirdCallback);
                    }
                });
            }
        }
        layout.addFinishButton(IntL.cancel, mSdkActivity);
        sdkActivity.setContentView(layout);
    }

    /** A choice already linked (status "1") only shows that it is. */
    private void addChoice(SimpleLayout layout, String key, String statusKey, final String nameKey, final View.OnClickListener action) {
        // Read once when the button is built, so linking elsewhere while the page is open does not
        // change it. Example: {"facebook":"1"} marks Facebook linked, while a missing key or "0"
        // does not.
        final boolean linked = "1".equals(mLinked.optString(statusKey));
        layout.addButton(key, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!linked) {
                    action.onClick(v);
                    return;
                }
                // A linked choice also counts as a hand-off, so no failure is reported when this
                // page closes.
                Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT = 1;
                UpgradeManager.getInstance().guestUpgradeBinded(mSdkActivity, Tools.getString(mSdkActivity, nameKey));
                mSdkActivity.finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to all three managers, whichever login is running.
        TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Left without upgrading.
        if (Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT == 0) {
            // Every exit with the flag at 0 reports a link failure, and also a bind failure when
            // the page was opened for a bind.
            UpgradeManager.getInstance().notifyLinkFailure(mSdkActivity);
            if (mBind) {
                BindManager.getInstance().bindFailureCallback(Tools.getString(mSdkActivity, IntL.error));
            }
        }
        super.onDestroy();
    }
}
