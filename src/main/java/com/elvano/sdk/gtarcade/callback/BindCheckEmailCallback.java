package com.elvano.sdk.gtarcade.callback;

/**
 * Email binding state of the current account: the email when bound, otherwise a reason.
 */
public interface BindCheckEmailCallback {

    void onBindCheck(boolean isBind, String email);
}
