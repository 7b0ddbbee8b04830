package com.ixdenex.android.core.file;

import com.ixdenex.android.file.FileManager;

/**
 * Cache side of the older editor's file manager: the presenter keeps it beside the file manager
 * it was built over.
 */
public class FileCacheHelper {

    private final FileManager fileManager;

    public FileCacheHelper(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    public FileManager getFileManager() {
        return fileManager;
    }
}
