package com.ixdenex.android.file;

import java.io.File;

/** A frame image a clip's thumbnail set holds. */
public class ThumbnailFrame {

    private final File file;

    public ThumbnailFrame(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getPath();
    }
}
