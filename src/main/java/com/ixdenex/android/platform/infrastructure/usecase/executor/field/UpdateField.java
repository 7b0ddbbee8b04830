package com.ixdenex.android.platform.infrastructure.usecase.executor.field;

import com.ixdenex.android.domain.entity.social.user.MutableUser;

/**
 * One field of the user's profile that an edit screen changes ("name", "caption", "email" or
 * "username").
 */
public class UpdateField {

    private final String name;

    public UpdateField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Sets this field of the user to the value. */
    public void apply(MutableUser user, String value) {
        switch (name) {
            case "name":
                user.setName(value);
                break;
            case "caption":
                user.setCaption(value);
                break;
            case "email":
                user.setEmail(value);
                break;
            case "username":
                user.setUsername(value);
                break;
            default:
                throw new IllegalArgumentException("Unknown user field: " + name);
        }
    }
}
