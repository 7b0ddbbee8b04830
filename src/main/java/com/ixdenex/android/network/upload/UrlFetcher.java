package com.ixdenex.android.network.upload;

/** Asks the backend where an upload's files go; the answer is a list of strings, per fetcher. */
public interface UrlFetcher {
    void fetch(Callback callback);

    interface Callback {
        void onFailure(Exception e);

        void onSuccess(String... args);
    }
}
