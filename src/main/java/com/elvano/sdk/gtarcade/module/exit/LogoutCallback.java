package com.elvano.sdk.gtarcade.module.exit;

/**
 * Result of a logout.
 */
public interface LogoutCallback {

    void onSuccess();

    /**
     * LogoutManager calls this only when no session id is stored, with code -1 and "not login".
     */
    void onFailed(int code, String msg);
}
