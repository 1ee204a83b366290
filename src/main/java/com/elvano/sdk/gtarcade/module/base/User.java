/*
 * Serializable holder of an account's username, password and uuid, with constructors for the
 * common partial cases.
 */
package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * Login name, password and uuid of an account (also the "user" of a register answer).
 */
public class User implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String username;
    private String password;
    private String uuid;

    public User() {
    }

    /**
     * Password and uuid stay null.
     */
    public User(String username) {
        this.username = username;
    }

    /**
     * uuid stays null.
     */
    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public User(String username, String password, String uuid) {
        this.username = username;
        this.password = password;
        this.uuid = uuid;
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
}
