/*
 * Serializable holder for an access token with its expiration, a channel and a user id. Every
 * field is a plain string set and read through accessors, with no parsing or validation of the
 * expiration.
 */
package com.ixdenex.android.model;

import java.io.Serializable;

public class FacebookAccessToken implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable across compatible changes of this
     * class.
     */
    private static final long serialVersionUID = 2753403008552618208L;

    private String accessToken;
    private String expiration;
    private String channel;
    private String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
