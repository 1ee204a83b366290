package com.elvano.sdk.gtarcade.callback;

/**
 * Result of the email binding screens: the bound email on success, a message on failure.
 */
public interface BindEmailCallback {

    void onBindEmail(boolean isSuccess, String email, String msg);
}
