package com.elvano.sdk.gtarcade.module.base.response;

/**
 * The country of the caller's address: data.is_show == 1 asks for the EU compliance screens.
 */
public class CountryResponse extends BaseResponse {

    private InitCountry data;

    public InitCountry getData() {
        return data;
    }

    public void setData(InitCountry data) {
        this.data = data;
    }

    public static class InitCountry {

        /**
         * Any value but 1, including an unset 0, means the compliance screens are not shown.
         */
        private int is_show;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }
    }
}
