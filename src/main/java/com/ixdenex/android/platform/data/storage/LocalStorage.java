package com.ixdenex.android.platform.data.storage;

import android.content.Context;

import java.io.File;

/**
 * Files of the older screens, under the app's files directory (in the folder StorageConfigurator
 * set, for every instance).
 */
public class LocalStorage {

    private static volatile String rootName;

    private final Context context;

    public LocalStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    static void setRootName(String name) {
        rootName = name;
    }

    public File getRootDir() {
        File root = rootName == null ? context.getFilesDir() : new File(context.getFilesDir(), rootName);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    public File getFile(File dir, String name) {
        return new File(dir, name);
    }

    public boolean deleteFile(File file) {
        return file.delete();
    }
}
