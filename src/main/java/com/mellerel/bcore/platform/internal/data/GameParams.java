/*
 * A mutable holder, one instance shared through PlatformData, written and read with no checks.
 */
package com.mellerel.bcore.platform.internal.data;

/**
 * The logged-in account and the role the game last reported.
 */
public class GameParams {

    /**
     * osdkUserId and accountId are set when a login is verified, and serverId and roleId each time
     * the game reports a role; all start null.
     */
    private String osdkUserId;
    private String accountId;
    private String serverId;
    private String roleId;

    public String getOsdkUserId() {
        return osdkUserId;
    }

    public void setOsdkUserId(String osdkUserId) {
        this.osdkUserId = osdkUserId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
