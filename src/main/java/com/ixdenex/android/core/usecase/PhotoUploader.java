package com.ixdenex.android.core.usecase;

import android.net.Uri;

import com.ixdenex.android.app.util.AppPreferences;
import com.ixdenex.android.core.data.source.ThumbnailSource;
import com.ixdenex.android.network.upload.PhotoUploadRequest;

/**
 * Prepares a new profile photo for the upload service: the picked image becomes a local PNG, the
 * "uploading_pic" flag is set (the upload service clears it when it ends) and the caller gets the
 * request to start the service with.
 */
public class PhotoUploader {
    public interface Callback {
        void onUploadStarted(PhotoUploadRequest request);
    }

    private final ThumbnailSource thumbnailSource;

    public PhotoUploader(ThumbnailSource thumbnailSource) {
        this.thumbnailSource = thumbnailSource;
    }

    public void upload(Uri imageUri, final Callback callback) {
        thumbnailSource.save(imageUri, new ThumbnailSource.Callback() {
            @Override
            public void onSaved(String path) {
                AppPreferences.getInstance().newEditor().putBoolean("uploading_pic", true).apply();
                callback.onUploadStarted(new PhotoUploadRequest(path));
            }
        });
    }
}
