/*
 * Sends a video's privacy change through the shared NetworkClient's edit API and reports the video
 * the backend returns. The answer is converted with VideoRemote.toInfo. Failures are wrapped, with
 * their status, code, body and cause, in one NetworkException.
 */
package com.ixdenex.android.core.data.remote;

import com.google.gson.JsonObject;
import com.ixdenex.android.core.data.model.IxdenexInfo;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.client.NetworkClient;

import java.util.Map;

import api.endpoints.IxdenexEditApi;
import app.callback.BoundResponseHandler;

/** Sets a video's privacy; the answer is the video as the backend now holds it. */
public class IxdenexRemote {
    public interface Callback {
        void onSuccess(IxdenexInfo data);

        void onError(Throwable e);
    }

    private final ApiClient apiClient;

    public IxdenexRemote(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void setPrivacy(String videoId, boolean isPrivate, final Callback callback) {
        NetworkClient.getInstance().api(IxdenexEditApi.class).setIxdenexPrivacy(videoId, isPrivate,
                new BoundResponseHandler<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo>(null) {
                    @Override
                    public void onSuccess(int statusCode, com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo response, Map<String, String> headers) {
                        // An empty answer still counts as success and yields a new IxdenexInfo, so
                        // onSuccess never receives null. A real answer is converted with the same
                        // toInfo that the feeds use.
                        callback.onSuccess(response == null ? new IxdenexInfo() : VideoRemote.toInfo(response));
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                        callback.onError(new NetworkException(statusCode, errorCode, body, throwable));
                    }
                });
    }
}
