package com.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.stub.GameServerStub;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/** Starts the server stand-in on a free port for one test and points {@code sdk.server} at it. */
public class TestServer extends ExternalResource {

    private GameServerStub stub;

    @Override
    protected void before() throws Throwable {
        stub = GameServerStub.start(0);
        System.setProperty("sdk.server", stub.origin());
    }

    @Override
    protected void after() {
        System.clearProperty("sdk.server");
        stub.stop();
    }

    public GameServerStub stub() {
        return stub;
    }

    /** Runs the main looper until the condition holds, as the app would while requests finish. */
    public static void await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in " + millis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
