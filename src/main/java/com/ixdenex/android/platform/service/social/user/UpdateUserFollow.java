/*
 * Sends a follow or unfollow request for a username through ApiClient, with the direction fixed at
 * construction by the subclass. It reports the outcome to a Callback together with the username.
 */
package com.ixdenex.android.platform.service.social.user;

import com.google.gson.JsonObject;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.util.Map;

/** Follows or unfollows a user (by username) as the signed-in user: FollowUser and UnfollowUser. */
public class UpdateUserFollow {
    public interface Callback {
        void onSuccess(String username);

        void onError(String username, int errorCode);
    }

    private final ApiClient apiClient;
    private final boolean follow;

    /**
     * Package-private; FollowUser passes true and UnfollowUser passes false.
     */
    UpdateUserFollow(ApiClient apiClient, boolean follow) {
        this.apiClient = apiClient;
        this.follow = follow;
    }

    public void execute(final String username, final Callback callback) {
        apiClient.follow(username, follow, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                callback.onSuccess(username);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                // Reports the API error code when it is non-zero, otherwise the HTTP status; for
                // example, status 404 with error code 0 reports 404.
                callback.onError(username, errorCode != 0 ? errorCode : statusCode);
            }
        });
    }
}
