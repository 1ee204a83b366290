package com.elvano.sdk.gtarcade.module;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.game.TestServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Test support: the SDK screens driven as a person would, through the activities the program starts. */
public final class Screens {

    /** The game's activity with the SDK initialised by config. */
    public static Activity game(GameConfig config) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // appId is always set to 1001, overriding whatever config carries.
        config.setAppId("1001");
        SdkManager.getInstance().init(game, config, true, true, true, () -> { });
        return game;
    }

    /** Login answers as the game would see them: "success <type>" or "failed <code>". */
    public static LoginCallback recorder(List<String> answers) {
        return new LoginCallback() {
            public void onSuccess(AuthInfo info) { answers.add("success " + info.getAccountType()); }
            public void onSwitchSuccess(AuthInfo info) { answers.add("switch " + info.getAccountType()); }
            public void onFailed(int code, String msg) { answers.add("failed " + code); }
            public void googleOrder(GoogleOrderInfo info) { }
        };
    }

    /** The screen with this model the program opened next (other starts, e.g. sign-in, are passed over). */
    public static ActivityController<SdkActivity> open(String model) {
        // A one-element array so the lambda can set it.
        Intent[] found = {null};
        TestServer.await(() -> {
            Intent i;
            // Polls the application's queue, so screens started from any activity count;
            // non-matching intents are removed and lost, and draining stops at the first match,
            // leaving later ones queued.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                found[0] = model.equals(i.getStringExtra(SdkActivity.MODEL_NAME)) ? i : null;
            }
            return found[0] != null;
        }, 5000);
        return Robolectric.buildActivity(SdkActivity.class, found[0]).setup();
    }

    public static View find(ActivityController<SdkActivity> screen, String tag) {
        View view = screen.get().getWindow().getDecorView().findViewWithTag(tag);
        // Fails with the tag as message when no view carries it.
        assertNotNull(tag, view);
        return view;
    }

    /** Taps the view tagged tag; a screen that closes is destroyed, as Android does. */
    public static void click(ActivityController<SdkActivity> screen, String tag) {
        find(screen, tag).performClick();
        destroyIfFinishing(screen);
    }

    public static void destroyIfFinishing(ActivityController<SdkActivity> screen) {
        // Robolectric does not drive the lifecycle after finish(); destroying here runs the
        // screen's pause, stop and destroy code.
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        }
    }

    public static void type(ActivityController<SdkActivity> screen, String tag, String text) {
        ((EditText) find(screen, tag)).setText(text);
    }

    /** The view under view that shows text. */
    public static View withText(View view, String text) {
        // contentEquals because getText returns a CharSequence that need not be a String. The
        // search is depth-first, the first match in pre-order wins, and null means none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What Lua's function fn received, or null. */
    public static String lua(int fn) {
        // Entries are read under the list's own lock. They look like "fn <n> <- <value>"; the
        // space after n keeps fn 1 from matching fn 10, and the first matching entry wins.
        synchronized (Cocos2dxLuaJavaBridge.CALLS) {
            for (String call : Cocos2dxLuaJavaBridge.CALLS) {
                if (call.startsWith("fn " + fn + " <- ")) {
                    return call.substring(("fn " + fn + " <- ").length());
                }
            }
        }
        return null;
    }

    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the activity to start one of class cls (others it started are passed over). */
    public static Intent next(Activity from, Class<?> cls) {
        Intent[] found = {null};
        TestServer.await(() -> {
            // Intents for other classes, or without a component, are removed and dropped; the wait
            // here is 20 s.
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        }, 20000);
        return found[0];
    }
}
