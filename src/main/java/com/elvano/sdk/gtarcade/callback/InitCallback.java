package com.elvano.sdk.gtarcade.callback;

/**
 * Told when the SDK init has completed.
 */
public interface InitCallback {

    void onCompleted();
}
