/*
 * Clears all three cache directories when the reported size exceeds 300 MiB or the retention
 * period since the last clear has passed. checkup moves the work to the computation dispatcher.
 * clearIfNeeded records the clear time and resets the extra-size flag before deleting, and it
 * reads the size from CacheSizeControl and the period from CachePeriodControl.
 */
package com.ixdenex.android.app.data.cache

import javax.inject.Inject

import com.ixdenex.android.app.util.CacheExpiryChecker
import preferences.PreferenceStore
import kotlinx.coroutines.withContext
import app.storage.AbstractFileManager
import dispatchers.DispatcherProvider

class MediaCacheHandler @Inject constructor(
    private val fileManager: AbstractFileManager,
    private val preferences: PreferenceStore,
    private val cacheSizeControl: CacheSizeControl,
    private val cachePeriodControl: CachePeriodControl,
    private val dispatcherProvider: DispatcherProvider
) {
    companion object {}

    suspend fun checkup() {
        withContext(dispatcherProvider.computation()) {
            clearIfNeeded()
        }
    }

    private fun clearIfNeeded() {
        // 300 * 1024 * 1024 is 314,572,800 bytes. With use_extra_cache_size on, load adds
        // 309,329,920, so just over 5 MiB of real files exceeds the limit.
        if (cacheSizeControl.value() > (300 * 1024 * 1024) || isClearDue()) {
            updateLastClearDay()
            resetExtraCacheSize()
            clearAllCacheDirectories()
        }
    }

    private fun clearAllCacheDirectories() {
        fileManager.deleteDirectory(fileManager.getManagedCacheDir())
        fileManager.deleteDirectory(fileManager.getVolatileCacheDir())
        fileManager.deleteDirectory(fileManager.getCacheDir())
    }

    private fun getLastClearDay(): Long =
        preferences.getLong("pref_last_day_of_auto_clear_cache")

    private fun isClearDue() =
        CacheExpiryChecker.isCacheExpired(getLastClearDay(), cachePeriodControl)

    private fun resetExtraCacheSize() {
        preferences.putBoolean("use_extra_cache_size", false)
    }

    private fun updateLastClearDay() =
        preferences.putLong(
            "pref_last_day_of_auto_clear_cache",
            System.currentTimeMillis()
        )
}
