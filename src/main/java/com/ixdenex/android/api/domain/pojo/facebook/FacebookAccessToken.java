package com.ixdenex.android.api.domain.pojo.facebook;

import java.io.Serializable;

import json.JsonName;

public class FacebookAccessToken implements Serializable {

    /**
     * The fixed serial id keeps stored tokens readable after compatible class changes.
     */
    private static final long serialVersionUID = 2753403008552618208L;

    @JsonName("access_token")
    public String accessToken;

    @JsonName("user_id")
    public String userId;

    @JsonName("channel")
    public String channel;

    /**
     * Expiry stays the raw JSON string and is never parsed here.
     */
    @JsonName("expires")
    public String expiration;

}
