package com.elvano.sdk.gtarcade.module.login;

/**
 * Told when the server refused an account login (status and the captcha key sent).
 */
public interface onLoginErrorListener {

    void onError(int status, String captchaKey);
}
