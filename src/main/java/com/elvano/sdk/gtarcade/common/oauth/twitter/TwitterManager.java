/*
 * Single lazily created Twitter sign-in manager; OAuthLogin does the work with account type 3,
 * name "twitter" and request code 140.
 */
package com.elvano.sdk.gtarcade.common.oauth.twitter;

import com.elvano.sdk.gtarcade.common.oauth.OAuthLogin;

public class TwitterManager extends OAuthLogin {

    private static TwitterManager sInstance;

    public static synchronized TwitterManager getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterManager();
        }
        return sInstance;
    }

    private TwitterManager() {
        super(3, "twitter", 140);
    }
}
