/*
 * Tests the Japanese payment limit end to end. The test starts the game activity and logs in as a
 * guest through the login screen. It then turns the limit on in the SDK config and places two
 * recharges. The 6000 JPY order passes through the birth-date, confirm and limit-hint screens with
 * a birth date making the player 12, and Lua receives "fail" for it. The 3000 JPY order goes to a
 * WebActivity whose URL carries that order's extra. lua searches the calls recorded by the Lua
 * bridge.
 */
package com.elvano.bcore.base;

import static com.elvano.sdk.gtarcade.module.Screens.click;
import static com.elvano.sdk.gtarcade.module.Screens.find;
import static com.elvano.sdk.gtarcade.module.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.game.TestServer;
import com.game.platform.Platform;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class JaPayRestrainTest {

    @Rule
    public TestServer server = new TestServer();

    /** With the Japanese limit on, an order over a 12-year-old's month limit answers Lua "fail"; one within goes to the pay page. */
    @Test
    public void getOrderIdIsCheckedAgainstTheMonthlyLimit() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // The argument 1 is the call id that lua("fn 1 <- success") looks for once login finishes.
        Platform.login(1);
        ActivityController<SdkActivity> login = open(Constants.LOGIN_MODEL_NEW);
        ArrayList<View> guest = new ArrayList<>();
        // The guest button is found by its localised text, not by view id.
        login.get().getWindow().getDecorView().findViewsWithText(guest,
                Tools.getString(login.get(), "gta_play_as_guest_no_arrow"), View.FIND_VIEWS_WITH_TEXT);
        guest.get(0).performClick();
        TestServer.await(() -> lua("fn 1 <- success"), 20000);
        // The limit is switched on only after login, so it affects the recharges alone.
        SdkManager.getInstance().getConfig().isJapanPayRestrain = true; // the config's ja_pay_restrain

        // The first argument 2 becomes the "fn 2" the Lua check below looks for.
        Platform.recharge(2, "extra-1", "6000", "gems", "Gems", "6000 gems", "Gems", "1", "JPY");
        ActivityController<SdkActivity> date = open(Constants.JA_DATE_BIRTH_MODEL);
        ((DatePicker) find(date, IntL.select_date_of_birth)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 12, 0, 1);
        click(date, IntL.next);
        click(open(Constants.JA_DATE_BIRTH_COMFIRM_MODEL), IntL.confirm);
        // Dismissing the limit hint ends the order, and Lua is told it failed.
        click(open(Constants.JA_RESTRICT_PAY_HINT_MODEL), IntL.ok);
        assertTrue(lua("fn 2 <- fail"));

        // This order opens no birth-date screen and goes straight to the pay page.
        Platform.recharge(3, "extra-2", "3000", "gems", "Gems", "3000 gems", "Gems", "1", "JPY");
        Intent[] page = {null};
        // Polls the application's started activities for up to 5 s, keeping the first intent found
        // in page[0].
        TestServer.await(() -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertEquals(WebActivity.class.getName(), page[0].getComponent().getClassName());
        // The order's extra appears in the page URL, which ties the page to this recharge.
        assertTrue(page[0].getStringExtra(Constants.KEY_WEB_URL).contains("extra-2"));
    }

    private static boolean lua(String call) {
        // The lock is held while the list is streamed, so other threads cannot change it during
        // the scan.
        synchronized (Cocos2dxLuaJavaBridge.CALLS) {
            // startsWith lets a call match whatever text follows the given prefix.
            return Cocos2dxLuaJavaBridge.CALLS.stream().anyMatch(c -> c.startsWith(call));
        }
    }

}
