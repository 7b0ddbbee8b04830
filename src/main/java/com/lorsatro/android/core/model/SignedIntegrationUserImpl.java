package com.lorsatro.android.core.model;

import java.util.Map;

/**
 * Signed integration user: the unsigned user's fields plus the signature. The constructor takes
 * displayName before firstName and lastName, as IntegrationUserBuilder passes them.
 */
class SignedIntegrationUserImpl extends IntegrationUserImpl implements SignedIntegrationUser {
    private final String signature;

    SignedIntegrationUserImpl(String id, String name, String displayName, String firstName, String lastName, String imageURL, String url, String email, Map<String, Object> customData, String signature) {
        super(id, name, firstName, lastName, displayName, imageURL, url, email, customData);
        this.signature = signature;
    }

    @Override
    public String getSignature() {
        return signature;
    }
}
