package com.ixdenex.android.app.data.network.download;

/** Downloads of videos to the device (one for the app). */
public final class VideoDownloadManager {

    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();

    private VideoDownloadManager() {
    }

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }
}
