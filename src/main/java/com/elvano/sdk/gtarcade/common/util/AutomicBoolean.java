package com.elvano.sdk.gtarcade.common.util;

/**
 * A flag a screen hands to a request it starts and may change while the request runs.
 */
public class AutomicBoolean {

    private volatile boolean mValue;

    public AutomicBoolean(boolean value) {
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        mValue = value;
    }
}
