/*
 * Builds DownloadManager2 instances for callers outside this package, since its constructor is
 * package-private.
 */
package com.ixdenex.android.api.retrofit.features.project.download;

public final class DownloadManagerFactory {

    public static DownloadManager2 create(DownloadService service) {
        return new DownloadManager2(service);
    }
}
