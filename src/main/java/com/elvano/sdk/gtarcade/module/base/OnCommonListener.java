package com.elvano.sdk.gtarcade.module.base;

/**
 * Result of a request answered with a code and a message.
 */
public abstract class OnCommonListener {

    public abstract void onSuccess(int code, String msg);

    /**
     * The default only logs at debug level; override it to act on a failure.
     */
    public void onFailed(int code, String msg) {
        GtaLog.d("request failed: " + code + "|" + msg);
    }
}
