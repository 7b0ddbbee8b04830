package com.ixdenex.android.file;

import java.io.File;

/** Where the app keeps the files it makes on the way, and its saved projects. */
public interface CacheManager {
    File getCacheDirectory();

    String getProjectDirectory();

    /** A file of this name in the folder (made if missing). */
    CachedFile createFile(File directory, String name);
}
