/*
 * Serializable holder of a login's account type, token, uuid and login timestamp; the user id is
 * added afterwards through setUserId.
 */
package com.elvano.sdk.gtarcade.callback;

import java.io.Serializable;

/**
 * What a successful login hands to the game.
 * accountType: 0 guest, 1 account, 2 facebook, 3 twitter, 4 google.
 */
public class AuthInfo implements Serializable {

    /**
     * Fixed version id checked when a serialized AuthInfo is read back.
     */
    private static final long serialVersionUID = 1L;

    private int accountType;
    private String token;
    private String uuid;
    private String loginTs;
    private String userId;

    public AuthInfo(int accountType, String token, String uuid, String loginTs) {
        this.accountType = accountType;
        this.token = token;
        this.uuid = uuid;
        this.loginTs = loginTs;
    }

    /**
     * Leaves accountType at 0, the guest value in the class's list, until setAccountType is
     * called.
     */
    public AuthInfo(String token, String uuid, String loginTs) {
        this.token = token;
        this.uuid = uuid;
        this.loginTs = loginTs;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLoginTs() {
        return loginTs;
    }

    /**
     * Null until setUserId is called; no constructor sets it.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
