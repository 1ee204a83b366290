/*
 * Checks the Japanese purchase limit. jaPayCompliance asks a logged-in guest for a birth date on
 * first use, then accepts or refuses the amount through ComplianceCallback. The static helpers
 * login, next, open and click are also used by other tests. next takes the very next started
 * screen and fails if its model differs, whereas Screens.open passes over other screens.
 */
package com.elvano.sdk.gtarcade.module.account.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.game.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JaPayComplianceTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Answers in arrival order: "ok" or "refused <code>".
     */
    private final List<String> results = new ArrayList<>();

    private final ComplianceCallback callback = new ComplianceCallback() {
        @Override
        public void onSuccess(int code, String msg) {
            results.add("ok");
        }

        @Override
        public void onFailed(int code, String msg) {
            results.add("refused " + code);
        }
    };

    /** A 12-year-old: asked for the birth date once, then 3000 of the 5000 yen a month pass, 3000 more do not. */
    @Test
    public void birthDateAskedThenMonthlyLimitForAge() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        login(game);

        SdkManager.getInstance().jaPayCompliance(game, callback, "3000");
        ActivityController<SdkActivity> date = open(Constants.JA_DATE_BIRTH_MODEL);
        DatePicker picker = date.get().getWindow().getDecorView().findViewWithTag(IntL.select_date_of_birth);
        // 1 January twelve years back makes the player 12 on any day of the current year.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 12, 0, 1);
        click(date, IntL.next);
        // Confirming the date lets the first 3000 yen through, so the first answer is "ok".
        click(open(Constants.JA_DATE_BIRTH_COMFIRM_MODEL), IntL.confirm);
        TestServer.await(() -> results.size() == 1, 5000);
        assertEquals("ok", results.get(0));

        SdkManager.getInstance().jaPayCompliance(game, callback, "3000");
        // A second 3000 would make 6000 this month, over the 5000 limit, so a hint screen opens
        // instead of an answer.
        ActivityController<SdkActivity> hint = open(Constants.JA_RESTRICT_PAY_HINT_MODEL);
        assertTrue(hint.getIntent().getStringExtra("msg").contains("5,000 yen"));
        // The refusal is not sent until the hint is closed.
        assertEquals(1, results.size());
        click(hint, IntL.ok);
        assertEquals("refused -1", results.get(1));
    }

    public static void login(Activity game) {
        GameConfig config = new GameConfig();
        config.setAppId("1001");
        // All three init flags are false here. The guest login (type 0) below ignores failures, so
        // a failed login only leaves auth[0] null and the wait unmet.
        SdkManager.getInstance().init(game, config, false, false, false, () -> { });
        final AuthInfo[] auth = new AuthInfo[1];
        SdkManager.getInstance().oauthLogin(game, new LoginCallback() {
            public void onSuccess(AuthInfo info) { auth[0] = info; }
            public void onSwitchSuccess(AuthInfo info) { }
            public void onFailed(int code, String msg) { }
            public void googleOrder(GoogleOrderInfo info) { }
        }, 0, false);
        TestServer.await(() -> auth[0] != null, 5000);
    }

    /** The next screen the SDK opened, which must be model. */
    public static Intent next(String model) {
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first started intent; later ones stay
        // queued.
        TestServer.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertEquals(model, next[0].getStringExtra("model"));
        return next[0];
    }

    /** Follows the screen the SDK opened, as Android would. */
    static ActivityController<SdkActivity> open(String model) {
        return Robolectric.buildActivity(SdkActivity.class, next(model)).setup();
    }

    /** Taps the button and, when the screen closes, lets Android destroy it. */
    static void click(ActivityController<SdkActivity> screen, String tag) {
        screen.get().getWindow().getDecorView().findViewWithTag(tag).performClick();
        // Only a finishing screen is taken through pause, stop and destroy, so its teardown runs
        // before the next assertion.
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        }
    }
}
