/*
 * Server answer that adds the bound account's BindInfo to BaseResponse's status and message.
 */
package com.elvano.sdk.gtarcade.module.base.response;

public class BindResponse extends BaseResponse {

    private BindInfo bindInfo;

    public BindInfo getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(BindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }
}
