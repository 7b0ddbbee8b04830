/*
 * Fluent builder that collects user fields and custom parameters, then turns them into an
 * IntegrationUser. The signature decides the result type: an absent or blank one yields
 * IntegrationUserImpl, and any other value yields SignedIntegrationUserImpl. The builder keeps its
 * state after build, so it can be reused, and each built user gets its own copy of the custom
 * data.
 */
package com.lorsatro.android.core.model;

import java.util.HashMap;
import java.util.Map;

public class IntegrationUserBuilder {
    private String displayName;
    private String email;
    private String firstName;
    private String id;
    private String imageURL;
    private String lastName;
    private String name;
    private String signature;
    private String url;
    /**
     * Accumulates setParameter values; a repeated key keeps the last value set.
     */
    private Map<String, Object> customData = new HashMap<String, Object>();

    /**
     * Requires an id, and only null is rejected. A signature of "  " trims to length 0 and so
     * builds an unsigned user.
     */
    public IntegrationUser build() {
        if (this.id == null) {
            throw new IllegalStateException("id cannot be null");
        }
        if (this.signature == null || this.signature.trim().length() == 0) {
            // Copying customData here keeps later setParameter calls on this builder from changing
            // users already built.
            return new IntegrationUserImpl(this.id, this.name, this.firstName, this.lastName, this.displayName, this.imageURL, this.url, this.email, new HashMap<String, Object>(this.customData));
        }
        return new SignedIntegrationUserImpl(this.id, this.name, this.displayName, this.firstName, this.lastName, this.imageURL, this.url, this.email, new HashMap<String, Object>(this.customData), this.signature);
    }

    public IntegrationUserBuilder setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public IntegrationUserBuilder setEmail(String email) {
        this.email = email;
        return this;
    }

    public IntegrationUserBuilder setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public IntegrationUserBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public IntegrationUserBuilder setImageURL(String imageURL) {
        this.imageURL = imageURL;
        return this;
    }

    public IntegrationUserBuilder setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public IntegrationUserBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Each overload boxes the primitive (double to Double, and so on) into customData.
     * IntegrationUserImpl.toMap later writes these entries beside the standard fields.
     */
    public IntegrationUserBuilder setParameter(String key, double value) {
        this.customData.put(key, value);
        return this;
    }

    public IntegrationUserBuilder setParameter(String key, int value) {
        this.customData.put(key, value);
        return this;
    }

    public IntegrationUserBuilder setParameter(String key, String value) {
        this.customData.put(key, value);
        return this;
    }

    public IntegrationUserBuilder setParameter(String key, boolean value) {
        this.customData.put(key, value);
        return this;
    }

    public IntegrationUserBuilder setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public IntegrationUserBuilder setURL(String url) {
        this.url = url;
        return this;
    }
}
