package com.game.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.elvano.sdk.gtarcade.module.Screens;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.game.TestServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game from start to a guest login, as the README shows it: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * JUnit makes a new instance of this class per test method, so each test gets its own server.
     */
    @Rule
    public TestServer server = new TestServer(); // the server stand-in, on a free port

    @Test
    public void startAndLoginAsGuest() {
        // Android starts the game's activity; its onCreate calls Platform.initPlatform
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

        // Lua calls Platform.login with its callback id 1: the SDK's login screen opens
        Platform.login(1);
        // Robolectric only records the intent the game started and does not launch it, so the SDK
        // screen is built from that intent here.
        SdkActivity loginScreen = Robolectric.buildActivity(SdkActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();

        // the player taps "play as guest"
        Screens.withText(loginScreen.getWindow().getDecorView(), Tools.getString(loginScreen, "gta_play_as_guest_no_arrow")).performClick();

        // Lua's callback gets "success|userId|token|param1"
        TestServer.await(() -> answer() != null, 20000);
        String[] parts = answer().split("\\|");
        System.out.println("Lua received: " + answer());
        // URL_SAFE decoding, as param1 uses '-' and '_' in place of '+' and '/'.
        System.out.println("param1 decoded: " + new String(Base64.decode(parts[3], Base64.URL_SAFE)));
        assertTrue(parts[0].equals("success") && parts.length == 4);
    }

    /**
     * Null until the bridge has recorded a call to Lua function 1; the first such call wins.
     */
    private static String answer() {
        synchronized (Cocos2dxLuaJavaBridge.CALLS) {
            for (String call : Cocos2dxLuaJavaBridge.CALLS) {
                if (call.startsWith("fn 1 <- ")) {
                    // 8 is the length of the "fn 1 <- " prefix, so what remains is the string Lua
                    // received.
                    return call.substring(8);
                }
            }
        }
        return null;
    }
}
