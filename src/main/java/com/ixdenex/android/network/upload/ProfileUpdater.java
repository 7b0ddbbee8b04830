/*
 * Sends only the model's image URL to the profile-image endpoint and maps the API's answer to the
 * uploader callback: success carries nothing, and failure becomes an IOException.
 */
package com.ixdenex.android.network.upload;

import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.io.IOException;
import java.util.Map;

/** Saves the user's new picture (the one field the uploads change) on the backend. */
public class ProfileUpdater implements ModelUploader<IxdenexUser> {
    private final ApiClient apiClient;

    public ProfileUpdater(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void upload(IxdenexUser model, final Callback callback) {
        apiClient.updateProfileImage(model.getImageUrl(), new RequestCallback<User>() {
            @Override
            public void onSuccess(User response, Map<String, String> headers) {
                // The returned user is dropped, so callers learn only that the save went through.
                callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, User response, Throwable error) {
                // The status code goes into the message, and the request's error is kept as the
                // cause.
                callback.onFailure(new IOException("update profile: " + statusCode, error));
            }
        });
    }
}
