package com.elvano.sdk.gtarcade.callback;

/**
 * Result of the web pay page.
 */
public interface PayCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
