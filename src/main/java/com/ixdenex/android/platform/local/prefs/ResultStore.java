package com.ixdenex.android.platform.local.prefs;

import com.ixdenex.android.app.util.ObjectFileUtils;
import com.ixdenex.android.platform.data.storage.LocalStorage;

import java.io.File;
import java.io.Serializable;

/**
 * Keeps the last loaded result in a file under LocalStorage's root, so it can be shown again
 * before (or without) a new load.
 */
public class ResultStore<T extends Serializable> {

    private final LocalStorage storage;

    public ResultStore(LocalStorage storage) {
        this.storage = storage;
    }

    private File file() {
        return storage.getFile(storage.getRootDir(), "result_store");
    }

    public void save(T result) {
        ObjectFileUtils.writeObjectToFile(file().getPath(), result);
    }

    /** The stored result, or null when none was stored (or it can't be read). */
    @SuppressWarnings("unchecked")
    public T load() {
        File file = file();
        if (!file.exists()) return null;
        try {
            return (T) ObjectFileUtils.readObjectFromFile(file.getPath());
        } catch (ClassCastException e) {
            return null;
        }
    }
}
