package com.elvano.sdk.gtarcade.callback;

import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;

/**
 * Result of a login. onSwitchSuccess is used when the user switched account from inside the game,
 * googleOrder when a refunded Google order has to be paid again.
 */
public interface LoginCallback {

    void onSuccess(AuthInfo authInfo);

    void onSwitchSuccess(AuthInfo authInfo);

    void onFailed(int code, String msg);

    void googleOrder(GoogleOrderInfo info);
}
