/*
 * Passes both outcomes on unchanged, on the thread that calls it; the class is not final, so a
 * subclass can override one method and keep the other.
 */
package com.ixdenex.android.network.download;

import com.ixdenex.android.file.CachedFile;

/** Hands a download's end to the callback it wraps. */
public class DownloadCallbackWrapper implements DownloadCallback {

    /**
     * Not checked for null; a null here fails at the first outcome.
     */
    private final DownloadCallback callback;

    public DownloadCallbackWrapper(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(CachedFile cachedFile) {
        callback.onSuccess(cachedFile);
    }

    @Override
    public void onFailure(DownloadException error) {
        callback.onFailure(error);
    }
}
