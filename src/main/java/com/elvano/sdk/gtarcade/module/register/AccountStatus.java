package com.elvano.sdk.gtarcade.module.register;

/**
 * Whether an account name is already taken.
 */
public class AccountStatus {

    /**
     * Defaults to false (not taken) until set.
     */
    private boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
