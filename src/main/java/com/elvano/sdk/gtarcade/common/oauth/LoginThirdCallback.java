/*
 * Outcome of a third-party sign-in: the signed-in user or a failure message.
 */
package com.elvano.sdk.gtarcade.common.oauth;

public interface LoginThirdCallback {

    void onSuccess(OAuthUser user);

    void onFailure(String msg);
}
