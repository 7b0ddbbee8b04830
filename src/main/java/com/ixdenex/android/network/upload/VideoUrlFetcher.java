/*
 * Requests the signed upload slots of a new video and flattens them into the five positional
 * strings of the fetcher callback. An answer without the signed-URL object, or without either its
 * video part or its image part, fails with an IOException instead.
 */
package com.ixdenex.android.network.upload;

import com.google.gson.Gson;
import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.io.IOException;
import java.util.Map;

/**
 * The slots of a new video. Answers 0 the video's file key (its address), 1 the thumbnail's signed
 * upload URL, 2 the video id, 3 the video's signed upload URL, 4 its tags (the signed-URL answer
 * carries none: null).
 */
public class VideoUrlFetcher implements UrlFetcher {
    private final ApiClient apiClient;

    public VideoUrlFetcher(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void fetch(final Callback callback) {
        apiClient.requestVideoUploadUrls(new RequestCallback<IxdenexProjectSignedUrl>() {
            @Override
            public void onSuccess(IxdenexProjectSignedUrl response, Map<String, String> headers) {
                if (response == null || response.getIxdenexSignedUrl() == null
                        || response.getIxdenexSignedUrl().videoUrl == null || response.getIxdenexSignedUrl().imageUrl == null) {
                    // The whole answer is serialized with Gson into the message, so the failure
                    // shows what the server sent.
                    callback.onFailure(new IOException("no upload slots: " + new Gson().toJson(response)));
                    return;
                }
                // Callers read these by index, so the order must stay as the class comment lists
                // it; the fifth slot is always null here.
                callback.onSuccess(response.getIxdenexSignedUrl().videoUrl.url,
                        response.getIxdenexSignedUrl().imageUrl.signedUrl,
                        response.getUuid(),
                        response.getIxdenexSignedUrl().videoUrl.signedUrl,
                        null);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, IxdenexProjectSignedUrl response, Throwable error) {
                // A transport or HTTP failure keeps only the status code and the cause.
                callback.onFailure(new IOException("upload slots: " + statusCode, error));
            }
        });
    }
}
