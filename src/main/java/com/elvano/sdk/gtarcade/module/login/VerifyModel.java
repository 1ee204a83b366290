/*
 * Shows a welcome with the saved account's name and posts a verify call to LoginManager on the
 * main thread, after 1.5 s normally or at once for a googleRefund login. mGoOn goes along with the
 * call, so a switch during the wait can stop it. Switching also removes the pending post, sets
 * VERIFY_MODEL_EXIT and opens the login UI. onDestroy cancels any pending verify before it reports
 * an abnormal close.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

import java.util.concurrent.atomic.AtomicBoolean;

// 自动登录: the last account logs in on its own after a short wait, during which the person may
// switch account instead. After a Google refund order it logs in again at once.
public class VerifyModel extends BaseModel {

    /**
     * In milliseconds, as postDelayed takes it.
     */
    private static final long DELAY = 1500;

    // true while the auto-login goes on; a switch-account choice sets it false
    private final AtomicBoolean mGoOn = new AtomicBoolean(true);
    /**
     * Bound to the main looper, so the verify runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Account mAccount;

    private final Runnable mVerify = new Runnable() {

        @Override
        public void run() {
            // The flag object itself is passed, not its current value, so a later switch shows up
            // in it for LoginManager.
            LoginManager.getInstance().verify(mSdkActivity, mAccount, mGoOn);
        }
    };

    public VerifyModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        Constants.VERIFY_MODEL_EXIT = 0;
        mAccount = (Account) intent.getSerializableExtra(Constants.KEY_ACCOUNT);
        // Any other or missing login type counts as not a refund.
        boolean refund = "googleRefund".equals(intent.getStringExtra(Constants.LOGIN_TYPE));
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.welcome));
        layout.addText(mAccount.getUsername());
        // A refund login gets no switch button, so nothing on this page can stop the immediate
        // login.
        if (!refund) {
            layout.addButton(IntL.switch_account, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mGoOn.set(false);
                    mHandler.removeCallbacks(mVerify);
                    Constants.VERIFY_MODEL_EXIT = 1;
                    LoginManager.getInstance().loginUi(mSdkActivity);
                    mSdkActivity.finish();
                }
            });
        }
        sdkActivity.setContentView(layout);
        // For example, a normal login verifies 1500 ms after this line, while a refund posts with
        // delay 0.
        mHandler.postDelayed(mVerify, refund ? 0 : DELAY);
    }

    @Override
    public void onDestroy() {
        // Removed before the exit check, so a page closed during the wait does not log in
        // afterwards.
        mHandler.removeCallbacks(mVerify);
        loginFailedIfClosed(Constants.VERIFY_MODEL_EXIT, "异常关闭了自动登录界面", "异常关闭 自动登录页");
        super.onDestroy();
    }
}
