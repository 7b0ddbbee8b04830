package com.ixdenex.android.source;

/** A folder of saved projects, each one file. */
public class MediaSource2 {
    private final String folderPath;

    public MediaSource2(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
