/*
 * Plain holder of the uuid, type and email of a bound account; type is a string here, not the int
 * that Account uses.
 */
package com.elvano.sdk.gtarcade.module.base.response;

/**
 * The email bound to an account.
 */
public class BindInfo {

    private String uuid;
    private String type;
    private String email;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
