package com.elvano.sdk.gtarcade.module.base.response;

/**
 * Answer of checkActivation / useActivationCode: data.ok tells whether the account is activated.
 */
public class ActivationCodeResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * A primitive, so it stays false unless it is set to true.
         */
        private boolean ok;

        public boolean isOk() {
            return ok;
        }

        public void setOk(boolean ok) {
            this.ok = ok;
        }
    }
}
