/*
 * Passes profile requests to UserRemote with the caller's callback, which is a
 * UserRemote.Callback.
 */
package com.ixdenex.android.core.usecase;

import com.ixdenex.android.core.data.remote.UserRemote;

/** Profiles: a user's by username, or the signed-in user's own. */
public class UserRepository {
    public interface Callback extends UserRemote.Callback {
    }

    private final UserRemote userRemote;

    public UserRepository(UserRemote userRemote) {
        this.userRemote = userRemote;
    }

    public void getProfile(String username, Callback callback) {
        userRemote.getProfile(username, callback);
    }

    /**
     * Asks UserRemote for the profile with a null username; what that answers is up to UserRemote.
     */
    public void getOwnProfile(Callback callback) {
        userRemote.getProfile(null, callback);
    }
}
