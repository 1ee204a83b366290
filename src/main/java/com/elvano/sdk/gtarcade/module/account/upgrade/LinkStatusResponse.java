/*
 * Server answer that carries, besides status and desc, an account's linked-account state as a
 * LinkStatus holding JSON text.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public class LinkStatusResponse extends BaseResponse {

    private LinkStatus linkStatus;

    public LinkStatus getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(LinkStatus linkStatus) {
        this.linkStatus = linkStatus;
    }
}
