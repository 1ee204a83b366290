package com.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.LanguageReader;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.init.InitManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;
import com.game.stub.GameServerStub;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in on a free port for one test and points {@code sdk.server} at it. The SDK's
 * singletons and what Lua received outlive a test in Robolectric's sandbox, so they start anew too.
 */
public class TestServer extends ExternalResource {

    private GameServerStub stub;

    @Override
    protected void before() throws Throwable {
        // Setting to null every static field typed as its own class makes getInstance() build
        // anew. Other static state is left as it is.
        for (Class<?> c : new Class<?>[]{LoginManager.class, SdkManager.class, InitManager.class, SdkConfig.class,
                LanguageReader.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Lua answers are kept statically and would otherwise leak into the next test's checks.
        Cocos2dxLuaJavaBridge.CALLS.clear();
        // Port 0 lets the system choose a free port.
        stub = GameServerStub.start(0);
        System.setProperty("sdk.server", stub.origin());
    }

    @Override
    protected void after() {
        // Cleared before the stub stops, so nothing picks up the stopped origin.
        System.clearProperty("sdk.server");
        stub.stop();
    }

    public GameServerStub stub() {
        return stub;
    }

    /** Runs the main looper until the condition holds, as the app would while requests finish. */
    public static void await(BooleanSupplier condition, long millis) {
        // The deadline is wall-clock time. A condition that is already true returns without idling
        // the looper.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in " + millis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Real sleep lets background request threads progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
