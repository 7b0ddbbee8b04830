package com.ixdenex.android.platform.service.social.user;

import com.google.gson.JsonObject;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.util.Map;

/** Unfollows a user (by username) as the signed-in user. */
public class UnfollowUser {
    public interface Callback {
        void onSuccess(String username);

        void onError(String username, int errorCode);
    }

    private final ApiClient apiClient;

    public UnfollowUser(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void execute(final String username, final Callback callback) {
        apiClient.follow(username, false, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                callback.onSuccess(username);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                callback.onError(username, errorCode != 0 ? errorCode : statusCode);
            }
        });
    }
}
