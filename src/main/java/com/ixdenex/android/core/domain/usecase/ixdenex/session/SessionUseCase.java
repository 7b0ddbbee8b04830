package com.ixdenex.android.core.domain.usecase.ixdenex.session;

import com.ixdenex.android.core.repository.preference.PreferenceUserStore;

/** The session as the older screens ask it: signed in, and whether a user is the signed-in one. */
public class SessionUseCase {

    private final PreferenceUserStore userStore;

    public SessionUseCase(PreferenceUserStore userStore) {
        this.userStore = userStore;
    }

    public boolean isLoggedIn() {
        return userStore.isLoggedIn();
    }

    public boolean isCurrentUser(String userId) {
        return userId != null && isLoggedIn() && userId.equals(userStore.getUserId());
    }
}
