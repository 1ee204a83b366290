/*
 * Single lazily created Facebook sign-in manager; OAuthLogin does the work with account type 2,
 * name "facebook" and request code 64206.
 */
package com.elvano.sdk.gtarcade.common.oauth.facebook;

import com.elvano.sdk.gtarcade.common.oauth.OAuthLogin;

public class FacebookManager extends OAuthLogin {

    private static FacebookManager sInstance;

    public static synchronized FacebookManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookManager();
        }
        return sInstance;
    }

    private FacebookManager() {
        super(2, "facebook", 64206);
    }
}
