package com.ixdenex.android.network.upload;

/** Saves a model (a video post, a profile change) on the backend. */
public interface ModelUploader<T> {
    void upload(T model, Callback callback);

    interface Callback {
        void onSuccess();

        void onFailure(Exception e);
    }
}
