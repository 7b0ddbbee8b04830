package com.ixdenex.android.api.retrofit.features.project.download;

import jq.c_2;

/**
 * Each call builds a new manager with its own queue and state.
 */
public final class DownloadManagerFactory implements c_2<DownloadManager2> {

    public static DownloadManager2 create(DownloadService service) {
        return new DownloadManager2(service);
    }
}
