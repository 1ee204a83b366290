/*
 * Stored login record holding account type, credentials, uuid, third-party auth data and login
 * time; isGuest is its only logic.
 */
package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * A stored login (DbUtils table; the field names are the column names).
 * type: 0 guest, 1 account, 2 facebook, 3 twitter, 4 google.
 */
public class Account implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Uses the codes listed in the class comment; isGuest reads it.
     */
    private int type;
    private String username;
    private String password;
    private String uuid;
    /**
     * auth_token and auth_user keep their underscored column names, while their accessors use
     * camel case.
     */
    private String auth_token;
    private String auth_user;
    private long login_time;

    public Account() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAuthToken() {
        return auth_token;
    }

    public void setAuthToken(String authToken) {
        this.auth_token = authToken;
    }

    public String getAuthUser() {
        return auth_user;
    }

    public void setAuthUser(String authUser) {
        this.auth_user = authUser;
    }

    public long getLoginTime() {
        return login_time;
    }

    public void setLoginTime(long loginTime) {
        this.login_time = loginTime;
    }

    /**
     * Any type other than 0, including values outside 0 to 4, counts as not a guest.
     */
    public boolean isGuest() {
        return type == 0;
    }
}
