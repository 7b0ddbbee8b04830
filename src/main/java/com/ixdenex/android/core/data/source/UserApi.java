/*
 * Sends a follow request for a username with the given follow flag, passing the caller's JSON
 * callback straight to ApiClient.follow.
 */
package com.ixdenex.android.core.data.source;

import com.google.gson.JsonObject;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

/** Following on the backend, as the signed-in user. */
public class UserApi {
    private final ApiClient apiClient;

    public UserApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void follow(String username, boolean follow, RequestCallback<JsonObject> callback) {
        apiClient.follow(username, follow, callback);
    }
}
