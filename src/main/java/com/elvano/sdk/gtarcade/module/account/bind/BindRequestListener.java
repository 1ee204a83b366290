package com.elvano.sdk.gtarcade.module.account.bind;

/**
 * Told when a bind request (send code, bind) succeeded; failures are shown as a toast.
 */
public interface BindRequestListener {

    /**
     * Only success is delivered, so implementers have nothing to do on failure.
     */
    void onSuccess();
}
