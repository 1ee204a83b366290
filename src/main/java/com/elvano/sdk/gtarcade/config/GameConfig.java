/*
 * Holds the SDK's game-wide settings plus the latest role data the game reports. Settings are
 * plain public fields or getter/setter pairs without checks, so each later write overwrites the
 * earlier value. The one exception is setIsWebPay, which turns null into an empty string so
 * getIsWebPay never returns null. enterGame and levelUp write all six role fields at once, and the
 * role getters return whatever was written last, or null and -1 before any report.
 */
package com.elvano.sdk.gtarcade.config;

import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;

/**
 * The game's settings for the SDK (set by the platform layer from its config file) and the role
 * data the game reports through enterGame / levelUp.
 */
public class GameConfig {

    /**
     * These three flags are public fields read and written directly, with no accessor methods.
     */
    public boolean isGooglePay;
    public boolean isJapanPayRestrain;
    public boolean isSAMeetPolitical;

    private String appId;
    private String gameId;
    private String channel;
    private String opId;
    /**
     * Starts as an empty string and is kept non-null by setIsWebPay.
     */
    private String isWebPay = "";
    private int isLoginModel;
    private String meetPoliticalRegisterUrl;
    private boolean showDialogFlag;
    private boolean showEUCompliance;
    private boolean showJACompliance;
    private boolean applyPermissionDialog;
    /**
     * enableGuest, gtarcadeVisibility and guestLoginLoading start true, so they stay on unless the
     * config switches them off; every other boolean setting starts false.
     */
    private boolean enableGuest = true;
    private boolean forceLogin;
    private boolean gtarcadeVisibility = true;
    private boolean guestLoginLoading = true;
    private boolean deleteGuest;
    private boolean openAnalysis;
    private boolean readStorage;
    /**
     * Only stored and returned here; this class never invokes it.
     */
    private GuestUpgradeCallback guestUpgradeCallback;

    // role data, -1 = not reported yet
    private String serverId;
    /**
     * The String role fields stay null until the first enterGame or levelUp.
     */
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * -1 stands for "not reported", so a caller cannot tell a reported -1 from no report at all.
     */
    private int grade = -1;
    private int vipGrade = -1;

    /**
     * Overwrites all six role fields together, so a null name clears the stored one. For example,
     * enterGame("s1", "r9", 10, 2, "hero", "S1") makes getGrade() return 10 and getVipGrade()
     * return 2.
     */
    public void enterGame(String serverId, String roleId, int grade, int vipGrade, String roleName, String serverName) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.grade = grade;
        this.vipGrade = vipGrade;
        this.roleName = roleName;
        this.serverName = serverName;
    }

    /**
     * Identical in effect to enterGame: the new grade replaces the old without any comparison, so
     * a lower grade is stored as given.
     */
    public void levelUp(String serverId, String roleId, int grade, int vipGrade, String roleName, String serverName) {
        enterGame(serverId, roleId, grade, vipGrade, roleName, serverName);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getIsWebPay() {
        return isWebPay;
    }

    public void setIsWebPay(String isWebPay) {
        // A null value is stored as "", which keeps the field's empty-string default as its floor.
        this.isWebPay = isWebPay == null ? "" : isWebPay;
    }

    public int getIsLoginModel() {
        return isLoginModel;
    }

    public void setIsLoginModel(int isLoginModel) {
        this.isLoginModel = isLoginModel;
    }

    public String getMeetPoliticalRegisterUrl() {
        return meetPoliticalRegisterUrl;
    }

    public void setMeetPoliticalRegisterUrl(String meetPoliticalRegisterUrl) {
        this.meetPoliticalRegisterUrl = meetPoliticalRegisterUrl;
    }

    public boolean getShowDialogFlag() {
        return showDialogFlag;
    }

    public void setShowDialogFlag(boolean showDialogFlag) {
        this.showDialogFlag = showDialogFlag;
    }

    public boolean isShowEUCompliance() {
        return showEUCompliance;
    }

    public void setShowEUCompliance(boolean showEUCompliance) {
        this.showEUCompliance = showEUCompliance;
    }

    public boolean isShowJACompliance() {
        return showJACompliance;
    }

    public void setShowJACompliance(boolean showJACompliance) {
        this.showJACompliance = showJACompliance;
    }

    public boolean isApplyPermissionDialog() {
        return applyPermissionDialog;
    }

    public void setApplyPermissionDialog(boolean applyPermissionDialog) {
        this.applyPermissionDialog = applyPermissionDialog;
    }

    public boolean isEnableGuest() {
        return enableGuest;
    }

    public void setEnableGuest(boolean enableGuest) {
        this.enableGuest = enableGuest;
    }

    public boolean isForceLogin() {
        return forceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    public boolean isGtarcadeVisibility() {
        return gtarcadeVisibility;
    }

    public void setGtarcadeVisibility(boolean gtarcadeVisibility) {
        this.gtarcadeVisibility = gtarcadeVisibility;
    }

    public boolean isGuestLoginLoading() {
        return guestLoginLoading;
    }

    public void setGuestLoginLoading(boolean guestLoginLoading) {
        this.guestLoginLoading = guestLoginLoading;
    }

    public boolean isDeleteGuest() {
        return deleteGuest;
    }

    public void setDeleteGuest(boolean deleteGuest) {
        this.deleteGuest = deleteGuest;
    }

    public boolean isOpenAnalysis() {
        return openAnalysis;
    }

    public void setOpenAnalysis(boolean openAnalysis) {
        this.openAnalysis = openAnalysis;
    }

    public boolean isReadStorage() {
        return readStorage;
    }

    public void setReadStorage(boolean readStorage) {
        this.readStorage = readStorage;
    }

    /**
     * Returns null until setGuestUpgradeCallback has been called.
     */
    public GuestUpgradeCallback getGuestUpgradeCallback() {
        return guestUpgradeCallback;
    }

    public void setGuestUpgradeCallback(GuestUpgradeCallback guestUpgradeCallback) {
        this.guestUpgradeCallback = guestUpgradeCallback;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getGrade() {
        return grade;
    }

    public int getVipGrade() {
        return vipGrade;
    }
}
