package com.ixdenex.android.network.download;

import com.ixdenex.android.file.CachedFile;

/** The end of one download. */
public interface DownloadCallback {
    void onSuccess(CachedFile cachedFile);

    void onFailure(DownloadException error);
}
