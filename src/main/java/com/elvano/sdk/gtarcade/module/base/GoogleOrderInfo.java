/*
 * Serializable holder of a refunded Google order: the old order id, the product id and the amount,
 * all kept as strings.
 */
package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * A refunded Google order the user has to pay again.
 */
public class GoogleOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String oldOrderId;
    private String productId;
    /**
     * Kept as a string; nothing here parses or checks it.
     */
    private String amount;

    public String getOldOrderId() {
        return oldOrderId;
    }

    public void setOldOrderId(String oldOrderId) {
        this.oldOrderId = oldOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
