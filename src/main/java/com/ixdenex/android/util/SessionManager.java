package com.ixdenex.android.util;

import com.ixdenex.android.network.api.ApiClient;

/**
 * The signed-in user's session as the older account screens keep it: after a sign-up or log-in
 * the user's profile is loaded again from the backend.
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        ApiClient.getInstance().loadCurrentUser();
    }
}
