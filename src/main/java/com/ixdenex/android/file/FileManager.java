package com.ixdenex.android.file;

import com.ixdenex.android.source.MediaSource2;

import java.io.File;

/**
 * The folders and files the older screens work with: the editor's export and cache folders, the
 * gallery folder exports are copied into, and the feed's downloaded media.
 */
public interface FileManager {

    void setExportDirectory(String path);

    void setCacheDirectory(String path);

    /** The file name inside directory, or the file at the path name when directory is null. */
    MediaFile getFile(File directory, String name);

    /** Copies file into directory and returns the copy. */
    MediaFile copyToDirectory(File directory, MediaFile file);

    File getGalleryDirectory();

    /** The folder downloaded media (the feed's videos) are kept in. */
    MediaSource2 getMediaSource();

    /** The file of that name in the source's folder, whether it is there yet or not. */
    CachedFile getCachedFile(MediaSource2 source, String name);
}
