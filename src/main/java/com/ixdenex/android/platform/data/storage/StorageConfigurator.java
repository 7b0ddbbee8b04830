package com.ixdenex.android.platform.data.storage;

import com.ixdenex.android.app.util.AppConfig;

/**
 * Applies the app's storage configuration to LocalStorage: its root folder.
 */
public class StorageConfigurator {

    private final LocalStorage storage;

    public StorageConfigurator(LocalStorage storage) {
        this.storage = storage;
    }

    public void configure(AppConfig.StorageConfig config) {
        LocalStorage.setRootName(config.rootDir);
        storage.getRootDir();
    }
}
