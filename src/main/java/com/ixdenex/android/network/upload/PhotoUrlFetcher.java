/*
 * Asks the API for a PNG upload slot and turns the typed answer into the generic fetcher callback,
 * giving the public URL before the signed upload URL. A null answer or a missing upload URL
 * becomes an IOException instead.
 */
package com.ixdenex.android.network.upload;

import com.ixdenex.android.domain.entity.social.user.UserProfilePicUploadUrl;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.io.IOException;
import java.util.Map;

/** The slot of a new profile picture. Answers 0 the public image URL, 1 the signed upload URL. */
public class PhotoUrlFetcher implements UrlFetcher {
    private final ApiClient apiClient;

    public PhotoUrlFetcher(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void fetch(final Callback callback) {
        // Every slot is requested with the image/png content type.
        apiClient.requestProfileImageUploadUrl("image/png", new RequestCallback<UserProfilePicUploadUrl>() {
            @Override
            public void onSuccess(UserProfilePicUploadUrl response, Map<String, String> headers) {
                if (response == null || response.getUrl().getUploadUrl() == null) {
                    callback.onFailure(new IOException("no upload slot"));
                    return;
                }
                callback.onSuccess(response.getUrl().getAccessUrl(), response.getUrl().getUploadUrl());
            }

            @Override
            public void onFailure(int statusCode, int errorCode, UserProfilePicUploadUrl response, Throwable error) {
                // The HTTP status goes into the message, and the request's error is kept as the
                // cause.
                callback.onFailure(new IOException("upload slot: " + statusCode, error));
            }
        });
    }
}
