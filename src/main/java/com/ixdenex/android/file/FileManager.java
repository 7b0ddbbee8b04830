package com.ixdenex.android.file;

import java.io.File;

/**
 * The folders and files the older editor works with: its export and cache folders, and the
 * gallery folder exports are copied into.
 */
public interface FileManager {

    void setExportDirectory(String path);

    void setCacheDirectory(String path);

    /** The file name inside directory, or the file at the path name when directory is null. */
    MediaFile getFile(File directory, String name);

    /** Copies file into directory and returns the copy. */
    MediaFile copyToDirectory(File directory, MediaFile file);

    File getGalleryDirectory();
}
