// Stand-in for androidx.recyclerview:recyclerview-selection (not served): StorageStrategy, the members the app calls.
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;

/** Key type of a selection; the stand-in keeps the selection in memory only. */
public abstract class StorageStrategy<K> {
    private final Class<K> mType;

    StorageStrategy(@NonNull Class<K> type) {
        mType = type;
    }

    @NonNull
    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>(String.class) { };
    }

    @NonNull
    Class<K> getKeyType() {
        return mType;
    }
}
