package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.constant.Constants;

// 日本登录: the login page shown when the config's login model is 1. It is the first login page
// (LoginLayoutNew and its listeners); LoginManager sets JA_LOGIN_MODEL_EXIT with LOGIN_MODEL_EXIT.
public class JaLoginModel extends LoginModelNew {

    public JaLoginModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity, intent);
        // Starts at 0 on each open. Only LoginManager marks a planned exit, by setting it together
        // with LOGIN_MODEL_EXIT.
        Constants.JA_LOGIN_MODEL_EXIT = 0;
    }
}
