package com.elvano.sdk.gtarcade.module.base;

/**
 * Result of a request answered with a value. onFailed(code, msg) falls back to onFailed(code).
 */
public abstract class OnRequestListener<T> {

    public abstract void onSuccess(T result);

    public void onFailed(int code) {
        GtaLog.d("request failed: " + code);
    }

    /**
     * The default drops msg; override this method to use it.
     */
    public void onFailed(int code, String msg) {
        onFailed(code);
    }
}
