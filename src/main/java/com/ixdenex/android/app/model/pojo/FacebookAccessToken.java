package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;

import serialization.SerializedField;

public class FacebookAccessToken implements Serializable {

    /**
     * Fixed serialVersionUID keeps earlier serialized instances readable; change it only when the
     * stored form must break.
     */
    private static final long serialVersionUID = 2753403008552618208L;

    @SerializedField("access_token")
    public String accessToken;

    @SerializedField("user_id")
    public String userId;

    @SerializedField("channel")
    public String channel;

    /**
     * Expiry stays a String as received.
     */
    @SerializedField("expires")
    public String expiration;
}
