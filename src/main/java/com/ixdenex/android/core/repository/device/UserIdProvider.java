package com.ixdenex.android.core.repository.device;

import com.ixdenex.android.app.util.UserAuth;

/** The signed-in user's id (null when signed out). */
public class UserIdProvider {

    public String getUserId() {
        return UserAuth.getUserId();
    }
}
