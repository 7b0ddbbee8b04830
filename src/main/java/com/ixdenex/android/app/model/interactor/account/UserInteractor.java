package com.ixdenex.android.app.model.interactor.account;

import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.session.UserSession;

/**
 * The signed-in user's account.
 */
public class UserInteractor {

    private final ApiClient client;

    public UserInteractor(ApiClient client) {
        this.client = client;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public IxdenexUser getCurrentUser() {
        return UserSession.getUser();
    }

    /** Loads the signed-in user's profile again from the backend. */
    public void refresh() {
        client.loadCurrentUser();
    }
}
