package com.ixdenex.android.file;

import java.io.File;

/** One thumbnail image of a clip's set, there or not yet. */
public class ThumbnailFile extends CachedFile {

    public ThumbnailFile(File file) {
        super(file);
    }
}
