package com.ixdenex.android.app.util;

/**
 * The older app's fixed configuration.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /** Where the older screens keep their files (user info, cached results). */
    public final StorageConfig storageConfig = new StorageConfig("ixdenex");

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static final class StorageConfig {
        /** Folder under the app's files directory. */
        public final String rootDir;

        public StorageConfig(String rootDir) {
            this.rootDir = rootDir;
        }
    }
}
