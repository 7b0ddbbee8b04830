package com.ixdenex.android.core.data.user;

import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.session.UserSession;

/** The signed-in user as this device holds it. */
public class LocalUserDataSource {

    /** The signed-in user's username, or null when nobody is signed in. */
    public String getUsername() {
        IxdenexUser user = UserSession.getUser();
        return user != null ? user.getUsername() : null;
    }
}
