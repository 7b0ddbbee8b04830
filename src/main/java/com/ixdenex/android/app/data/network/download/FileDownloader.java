package com.ixdenex.android.app.data.network.download;

/**
 * The older editor's shared downloader (one per process). The editor's presenter keeps it for
 * remote clips and music; nothing is downloaded through it yet.
 */
public final class FileDownloader {

    private static FileDownloader instance;

    private FileDownloader() {
    }

    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }
}
