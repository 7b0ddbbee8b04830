/*
 * Immutable request body for claiming a reward. It has the same three fields and JSON keys (user,
 * access_token, mobile_token) as CreateAcquireRequest, and Jackson reads the values through the
 * annotated getters.
 */
package com.lorsatro.android.core.requests;

import com.lorsatro.android.core.model.LorsaTroObject;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request class for "claim" a reward
 */
public final class CreateClaimRequest implements LorsaTroObject {
    private final String user;
    private final String access_token;
    private final String mobile_token;

    /**
     * Arguments are stored as given, and nothing here checks for null or empty tokens.
     */
    public CreateClaimRequest(String user,
                              String access_token,
                              String mobile_token) {
        this.user = user;
        this.access_token = access_token;
        this.mobile_token = mobile_token;
    }

    @JsonProperty("access_token")
    public String getAccessToken() {
        return access_token;
    }

    @JsonProperty("mobile_token")
    public String getMobileToken() {
        return mobile_token;
    }

    @JsonProperty("user")
    public String getUserId() {
        return user;
    }
}
