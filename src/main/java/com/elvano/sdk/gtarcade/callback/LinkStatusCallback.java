package com.elvano.sdk.gtarcade.callback;

/**
 * Link status of the current account: a JSON text such as {"gta":"1","facebook":"0",...}.
 */
public interface LinkStatusCallback {

    void onSuccess(String result);

    void onFailed(int code, String msg);
}
