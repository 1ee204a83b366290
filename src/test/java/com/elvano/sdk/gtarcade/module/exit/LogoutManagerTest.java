/*
 * Logs a guest in with JaPayComplianceTest.login, logs out, then checks that the SDK holds no
 * account and that the next login opens the account list.
 */
package com.elvano.sdk.gtarcade.module.exit;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.account.pay.JaPayComplianceTest;
import com.game.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutManagerTest {

    @Rule
    public TestServer server = new TestServer();

    /** After a logout the next login offers the account list instead of resuming the old session. */
    @Test
    public void logoutEndsTheSession() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JaPayComplianceTest.login(game);
        // onSuccess sets this; onFailed leaves it false and the wait unmet.
        final boolean[] done = new boolean[1];
        SdkManager.getInstance().logout(game, new LogoutCallback() {
            public void onSuccess() { done[0] = true; }
            public void onFailed(int code, String msg) { }
        });
        TestServer.await(() -> done[0], 5000);
        assertNull(SdkConfig.getInstance().getAccount());
        // A null callback goes through here, because only the screen that opens is checked, and
        // the stored guest makes it the account list.
        SdkManager.getInstance().login(game, null);
        JaPayComplianceTest.next(Constants.SECONDARY_LOGIN_MODEL);
    }
}
