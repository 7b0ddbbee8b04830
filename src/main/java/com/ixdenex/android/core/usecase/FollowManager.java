/*
 * Sends follow and unfollow requests through UserApi and turns each answer into one Callback call.
 * The two public methods differ only in the flag they pass, true or false, both to UserApi.follow
 * and to answer.
 */
package com.ixdenex.android.core.usecase;

import com.google.gson.JsonObject;
import com.ixdenex.android.core.data.source.UserApi;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.api.RequestCallback;

import java.util.Map;

/** Follows and unfollows users (by username) as the signed-in user. */
public class FollowManager {
    public interface Callback {
        void onError(Throwable cause);

        void onFollowed();

        void onUnfollowed();
    }

    private final UserApi userApi;

    public FollowManager(UserApi userApi) {
        this.userApi = userApi;
    }

    public void follow(String username, Callback callback) {
        userApi.follow(username, true, answer(callback, true));
    }

    public void unfollow(String username, Callback callback) {
        userApi.follow(username, false, answer(callback, false));
    }

    /**
     * The flag must match the one sent to UserApi.follow: true makes a success call onFollowed,
     * false onUnfollowed; the response body and headers are ignored.
     */
    private RequestCallback<JsonObject> answer(final Callback callback, final boolean follow) {
        return new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                if (follow) {
                    callback.onFollowed();
                } else {
                    callback.onUnfollowed();
                }
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                // Status, error code, body and cause all go into one NetworkException for onError.
                callback.onError(new NetworkException(statusCode, errorCode, response, error));
            }
        };
    }
}
