package com.elvano.sdk.gtarcade.module.account.pay;

/**
 * Result of the Japanese pay limit check: onSuccess lets the payment go on.
 */
public interface ComplianceCallback {

    void onSuccess(int code, String msg);

    /**
     * Any result other than onSuccess means the payment does not go on.
     */
    void onFailed(int code, String msg);
}
