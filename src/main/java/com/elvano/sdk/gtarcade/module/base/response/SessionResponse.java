/*
 * A server reply that adds the login Session to the fields BaseResponse already carries.
 */
package com.elvano.sdk.gtarcade.module.base.response;

public class SessionResponse extends BaseResponse {

    private Session session;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
