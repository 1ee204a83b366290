package com.elvano.sdk.gtarcade.config;

/**
 * One web pay order, sent as the pay page's parameters.
 */
public class PayConfig {

    /**
     * All fields are public, start null and are not checked here.
     */
    public String price;
    public String priceName;
    public String productDesc;
    public String orderId;
    public String extra;
    public String product_id;
}
