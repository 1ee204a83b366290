package com.elvano.sdk.gtarcade.callback;

/**
 * Told when a guest account has been upgraded.
 */
public interface GuestUpgradeCallback {

    void onCompleted();
}
