/*
 * Reports the total cache size in bytes, adding a fixed 295 MiB (309,329,920 bytes) when the
 * use_extra_cache_size flag is set.
 */
package com.ixdenex.android.app.data.cache

import preferences.PreferenceStore
import app.storage.AbstractFileManager

class CacheSizeControl(
    private val fileManager: AbstractFileManager,
    private val preferences: PreferenceStore
) : CachedValue<Long>({ fileManager.getCacheSize() }) {
    companion object {}

    override fun load(): Long {
        return if (preferences.getBoolean("use_extra_cache_size")) {
            fileManager.getCacheSize() + (295 * 1024 * 1024L)
        } else {
            fileManager.getCacheSize()
        }
    }
}
