package com.elvano.sdk.gtarcade.common.oauth;

/**
 * A person signed in with a third-party service.
 */
public class OAuthUser {

    private final int mType;
    private final String mOAuthTypeName;
    /**
     * userId, token and showName come from the sign-in result's extras and are null when an extra
     * is absent.
     */
    private final String mUserId;
    private final String mToken;
    private final String mShowName;

    /**
     * @param type account type (2 Facebook, 3 Twitter, 4 Google)
     * @param oAuthTypeName the service's name sent to the server ("facebook", "twitter", "googlenew")
     */
    public OAuthUser(int type, String oAuthTypeName, String userId, String token, String showName) {
        mType = type;
        mOAuthTypeName = oAuthTypeName;
        mUserId = userId;
        mToken = token;
        mShowName = showName;
    }

    public int getType() {
        return mType;
    }

    public String getOAuthTypeName() {
        return mOAuthTypeName;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }

    public String getShowName() {
        return mShowName;
    }
}
