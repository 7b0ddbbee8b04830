/*
 * Immutable request body for posting an action. Jackson serializes it through the annotated
 * getters, which turn the camel-case fields into the keys app, mobile_token, user, access_token
 * and action. Unlike the acquire and claim requests, it does not implement LorsaTroObject.
 */
package com.lorsatro.android.core.requests;

import com.lorsatro.android.core.model.Action;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class CreateActionRequest {
    private final String appId;
    private final String mobileToken;
    private final String userId;
    private final String accessToken;
    private final Action action;

    public CreateActionRequest(String appId,
                               String mobileToken,
                               String userId,
                               String accessToken,
                               Action action) {
        this.appId = appId;
        this.mobileToken = mobileToken;
        this.userId = userId;
        this.accessToken = accessToken;
        this.action = action;
    }

    @JsonProperty("access_token")
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The Action is written as a nested JSON object under action, using whatever mapping the
     * Action type declares.
     */
    @JsonProperty("action")
    public Action getAction() {
        return action;
    }

    @JsonProperty("app")
    public String getAppId() {
        return appId;
    }

    @JsonProperty("mobile_token")
    public String getMobileToken() {
        return mobileToken;
    }

    @JsonProperty("user")
    public String getUserId() {
        return userId;
    }
}
