/*
 * Form that upgrades a guest to an email account: it checks the email and password locally and
 * hands them to UpgradeManager. A static exit flag, reset to 0 when the screen opens, tells
 * onDestroy whether the user left, which reports a link failure, or went back to the tip page,
 * which reports nothing.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 游客升级为GTA账号: email and password
public class UpgradeAccountModelNew extends BaseModel {

    private final EditText mEmail;
    private final EditText mPassword;

    public UpgradeAccountModelNew(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Reset here because the flag is static and would otherwise keep the value an earlier
        // screen left.
        Constants.GUEST_UPGRADE_MODEL_NEW_EXIT = 0;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.account_update));
        mEmail = layout.addInput(IntL.email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mPassword = layout.addInput(IntL.password, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addButton(IntL.link_gtarcade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so spaces count as part of the
                // password.
                String email = mEmail.getText().toString().trim();
                String password = mPassword.getText().toString();
                // Example: "a@b" fails the platform email pattern and only shows a toast; the
                // empty password is checked second, so a bad email is the one reported when both
                // are wrong.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.invalid_email));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, IntL.input_password));
                } else {
                    // Type 1 is the GTA account (the type the account gets on success).
                    UpgradeManager.getInstance().gtarcadeRequest(mSdkActivity, email, password, "1");
                }
            }
        });
        // Opened from the tip page: back goes there again.
        if (intent.getBooleanExtra(Constants.KEY_SHOW_BACK, false)
                && Constants.GUEST_UPGRADE_TIPS_MODEL.equals(intent.getStringExtra(Constants.GO_TO_PAGE))) {
            layout.addButton(IntL.back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before leaving so that this screen's onDestroy reports no failure while
                    // the user returns to the tip page.
                    Constants.GUEST_UPGRADE_MODEL_NEW_EXIT = 1;
                    UpgradeManager.getInstance().startGuestUpgradeModel(mSdkActivity, null);
                    mSdkActivity.finish();
                }
            });
        }
        // Cancel leaves the flag at 0, so closing this way reports a link failure.
        layout.addFinishButton(IntL.cancel, mSdkActivity);
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        if (Constants.GUEST_UPGRADE_MODEL_NEW_EXIT == 0) {
            UpgradeManager.getInstance().notifyLinkFailure(mSdkActivity);
        }
        super.onDestroy();
    }
}
