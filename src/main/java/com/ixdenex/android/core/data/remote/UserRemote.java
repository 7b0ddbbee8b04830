/*
 * Loads a profile through ApiClient and converts the domain user entity into the older User model
 * that the callback hands on. toUser does the field-by-field copy. VideoRemote.toInfo also calls
 * it to fill in a video's owner, so both classes produce the same older shape.
 */
package com.ixdenex.android.core.data.remote;

import com.ixdenex.android.core.data.model.User;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.util.Map;

/** Profiles from the backend, in the listing form the older screens map from. */
public class UserRemote {
    public interface Callback {
        void onUserLoaded(User user);

        void onError(Throwable cause);
    }

    private final ApiClient apiClient;

    public UserRemote(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** The profile of this username; null for the signed-in user's own. */
    public void getProfile(String username, final Callback callback) {
        apiClient.getProfile(username, new RequestCallback<com.ixdenex.android.domain.entity.social.user.User>() {
            @Override
            public void onSuccess(com.ixdenex.android.domain.entity.social.user.User response, Map<String, String> headers) {
                // A null body is passed on as a null user rather than as an error, so callers must
                // handle onUserLoaded(null).
                callback.onUserLoaded(response == null ? null : toUser(response));
            }

            @Override
            public void onFailure(int statusCode, int errorCode, com.ixdenex.android.domain.entity.social.user.User response, Throwable error) {
                // Failures keep the status, error code, parsed body and cause together in one
                // NetworkException.
                callback.onError(new NetworkException(statusCode, errorCode, response, error));
            }
        });
    }

    /**
     * Copies only the fields the older model has, counts included, and drops everything else on
     * the entity. source must not be null, since every field is read from it directly.
     */
    static User toUser(com.ixdenex.android.domain.entity.social.user.User source) {
        User user = new User();
        user.username = source.getUsername();
        user.image = source.getImageUrl();
        user.name = source.getName();
        user.caption = source.getCaption();
        user.email = source.getEmail();
        user.lomotifs = source.getLomotifsCount();
        user.followers = source.getFollowersCount();
        user.following = source.getFollowingCount();
        user.isFollowing = source.isFollowing();
        return user;
    }
}
