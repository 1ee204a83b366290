/*
 * Serializable holder of a login session as the server returns it: signing data, game token, uuid,
 * login timestamp, the follow-up Action and any refunded Google orders.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.sdk.gtarcade.module.base.Action;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A login session: the id, key and sequence later requests are signed with, the game token and
 * what the client has to do next.
 */
public class Session implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sessionId;
    private String sessionKey;
    /**
     * A plain int; nothing here advances or checks it.
     */
    private int sequence;
    private String token;
    private String uuid;
    /**
     * Kept as a string, unlike Account's login_time, which is a long.
     */
    private String loginTs;
    /**
     * Null until set; nothing here supplies a default.
     */
    private Action action;
    /**
     * Each entry is a GoogleOrderInfo; the setter stores the given list itself, and the getter
     * returns that same list.
     */
    private List<GoogleOrderInfo> refundOrders;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLoginTs() {
        return loginTs;
    }

    public void setLoginTs(String loginTs) {
        this.loginTs = loginTs;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public List<GoogleOrderInfo> getRefundOrders() {
        return refundOrders;
    }

    public void setRefundOrders(List<GoogleOrderInfo> refundOrders) {
        this.refundOrders = refundOrders;
    }
}
