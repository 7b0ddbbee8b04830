/*
 * Token, user id, channel and expiry for a Facebook login, serializable so it can be passed whole;
 * the expiry stays an unparsed string.
 */
package com.ixdenex.android.api.domain.pojo.facebook;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FacebookAccessToken implements Serializable {

    private static final long serialVersionUID = 2753403008552618208L;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("channel")
    public String channel;

    @SerializedName("expires")
    public String expiration;

}
