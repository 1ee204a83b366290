/*
 * Single lazily created Google sign-in manager; OAuthLogin does all the work with account type 4,
 * name "googlenew" and request code 9001.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

import com.elvano.sdk.gtarcade.common.oauth.OAuthLogin;

public class GooglePlusManager extends OAuthLogin {

    private static GooglePlusManager sInstance;

    public static synchronized GooglePlusManager getInstance() {
        if (sInstance == null) {
            sInstance = new GooglePlusManager();
        }
        return sInstance;
    }

    private GooglePlusManager() {
        super(4, "googlenew", 9001);
    }
}
