package com.ixdenex.android.network.upload;

/** Puts a local file to a signed URL, reporting the bytes sent. */
public interface FileUploader {
    void upload(String filePath, String signedUrl, String contentType, Callback callback);

    interface Callback {
        void onSuccess();

        void onProgress(int current, int total);

        void onFailure(Exception e);
    }
}
