/*
 * A single instance, made when the class loads; the private constructor blocks any other.
 */
package com.ixdenex.android.app.data.network.download;

/**
 * The older screens' one download manager.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }
}
