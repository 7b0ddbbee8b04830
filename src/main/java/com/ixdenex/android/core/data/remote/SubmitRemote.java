/*
 * Submits a moderation report for one video through the shared NetworkClient's ReportApi, with the
 * report kind fixed to "ixdenex", and answers through the caller's Callback.
 */
package com.ixdenex.android.core.data.remote;

import com.google.gson.JsonObject;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.client.NetworkClient;

import java.util.Map;

import api.endpoints.ReportApi;
import app.callback.BoundResponseHandler;

/** Reports a video to the moderators with the reason the user picked. */
public class SubmitRemote {
    public interface Callback {
        void onSuccess(String videoId, String reason);

        void onError(Throwable e);
    }

    private final ApiClient apiClient;

    public SubmitRemote(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * On success the caller gets back the video id and reason it passed in; the handler's status,
     * response body and headers are not read.
     */
    public void report(final String videoId, final String reason, final Callback callback) {
        NetworkClient.getInstance().api(ReportApi.class).submitReport("ixdenex", videoId, reason, null,
                new BoundResponseHandler<String>(null) {
                    @Override
                    public void onSuccess(int statusCode, String response, Map<String, String> headers) {
                        callback.onSuccess(videoId, reason);
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                        // Every failure is wrapped in one NetworkException that carries the
                        // status, error code, JSON body and cause the handler received.
                        callback.onError(new NetworkException(statusCode, errorCode, body, throwable));
                    }
                });
    }
}
