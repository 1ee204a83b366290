package com.mellerel.bcore.platform.internal.callback;

public interface IOrderCallback {
    /**
     * status 1 = order made (orderId set); result is the server's answer.
     */
    void onFinish(int status, String result, String orderId);
}
