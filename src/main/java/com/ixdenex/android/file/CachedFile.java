package com.ixdenex.android.file;

import java.io.File;

/** A file the app keeps on the device (a download, a thumbnail), by its path. */
public class CachedFile {
    private final File file;

    public CachedFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getPath();
    }

    /** True once the file is there and not empty. */
    public boolean isCached() {
        return file.isFile() && file.length() > 0;
    }
}
