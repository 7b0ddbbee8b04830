/*
 * Request body that registers an integration user with the mobile secret. It sends the secret as
 * mobile_token, the user object as user and, for signed users, the signature as signed_user.
 */
package com.lorsatro.android.core.requests;

import com.lorsatro.android.core.model.IntegrationUser;
import com.lorsatro.android.core.model.SignedIntegrationUser;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class CreateIntegrationUserRequest {
    public final String mobileSecret;
    public final IntegrationUser user;
    public final String signature;

    public CreateIntegrationUserRequest(String mobileSecret, IntegrationUser user) {
        this.mobileSecret = mobileSecret;
        this.user = user;
        // The signature is captured once, at construction. A plain IntegrationUser or a null user
        // leaves it null.
        this.signature = user instanceof SignedIntegrationUser ? ((SignedIntegrationUser) user).getSignature() : null;
    }

    @JsonProperty("mobile_token")
    public String getMobileSecret() {
        return mobileSecret;
    }

    @JsonProperty("user")
    public IntegrationUser getUser() {
        return user;
    }

    /**
     * NON_NULL drops the signed_user key entirely when there is no signature.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("signed_user")
    public String getUserSignature() {
        return signature;
    }
}
