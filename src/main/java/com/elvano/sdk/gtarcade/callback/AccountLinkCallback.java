package com.elvano.sdk.gtarcade.callback;

/**
 * Result of linking the current account to another login type.
 */
public interface AccountLinkCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
