package com.ixdenex.android.app.model.platform;

import com.ixdenex.android.session.UserSession;

/**
 * Whether somebody is signed in.
 */
public class SessionManager {

    public boolean isSignedIn() {
        return UserSession.isLoggedIn();
    }
}
