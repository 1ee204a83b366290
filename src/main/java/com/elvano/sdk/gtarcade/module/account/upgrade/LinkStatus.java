package com.elvano.sdk.gtarcade.module.account.upgrade;

/**
 * Link state of an account as JSON text, e.g. {"gta":"0","facebook":"1","twitter":"0","google":"0"}.
 */
public class LinkStatus {

    /**
     * Raw JSON text that is not parsed here. Each value is the string "0" or "1".
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
