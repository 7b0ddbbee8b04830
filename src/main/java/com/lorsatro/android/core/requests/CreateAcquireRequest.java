/*
 * Immutable request body for an acquire call that holds a user id, access token and mobile token.
 * Jackson writes it from the annotated getters, so the JSON keys are user, access_token and
 * mobile_token.
 */
package com.lorsatro.android.core.requests;

import com.lorsatro.android.core.model.LorsaTroObject;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class CreateAcquireRequest implements LorsaTroObject {
    private final String user;
    private final String access_token;
    private final String mobile_token;

    public CreateAcquireRequest(String user,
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

    /**
     * The getter is named for a user id, but the value goes out under the key user.
     */
    @JsonProperty("user")
    public String getUserId() {
        return user;
    }
}
