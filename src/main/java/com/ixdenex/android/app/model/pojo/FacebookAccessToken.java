/*
 * Facebook token fields read by Gson, with expires kept as a raw string. The fixed
 * serialVersionUID stops Java serialization from deriving one from the class shape.
 */
package com.ixdenex.android.app.model.pojo;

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
