package com.mellerel.bcore.platform.internal.callback;

public interface IVerifyCallback {
    /**
     * status 1 = verified, result is then the server's whole answer; otherwise its message.
     */
    void onFinish(int status, String result);
}
