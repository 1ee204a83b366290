package com.elvano.sdk.gtarcade.module.base.response;

/**
 * Status and message of an SDK server answer; status 1 is success.
 */
public class BaseResponse {

    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Only 1 is success. An unset 0 and every other value count as failure.
     */
    public boolean isSuccess() {
        return status == 1;
    }
}
