/*
 * Each upload looks up the app's FileUploadApi through the service locator with the stored context
 * and hands it the file path, signed URL and content type. The listener's three events are each
 * re-posted to the main looper, so the callback always runs on the main thread and sees events in
 * the order the uploader reported them.
 */
package com.ixdenex.android.network.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import api.endpoints.FileUploadApi;
import app.service2.ServiceLocatorKt;

/** Uploads through the app's file uploader; the callback is answered on the main thread. */
public class FileUploaderImpl implements FileUploader {
    /**
     * Used only for the service lookup, which happens on every upload rather than once at
     * construction.
     */
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileUploaderImpl(Context context) {
        this.context = context;
    }

    @Override
    public void upload(String filePath, String signedUrl, String contentType, final Callback callback) {
        FileUploadApi uploader = ServiceLocatorKt.fromContext(context, FileUploadApi.class);
        uploader.uploadFileWithListener(filePath, signedUrl, contentType, new FileUploadApi.UploadListener() {
            @Override
            public void onSuccess() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(exception);
                    }
                });
            }

            @Override
            public void onProgress(final int current, final int total) {
                // Each progress event becomes its own main-thread message, carrying the values
                // captured when it was reported, so frequent reports queue many messages.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(current, total);
                    }
                });
            }
        });
    }
}
