/*
 * Creates one ExoPlayer SimpleCache in a "media" folder under the app's cache directory, with
 * least-recently-used eviction, and hands it out through a lazily created process-wide instance.
 */
package com.ixdenex.android.player

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

class ExoplayerCacheProvider private constructor() {
    private var cache: SimpleCache? = null
    fun getCache(context: Context): SimpleCache {
        // Only the first call's context is used; later calls return the stored cache and ignore
        // their context.
        if (cache == null) {
            // The limit is 500 * 1024 * 1024L = 524,288,000 bytes, and the L makes the product a
            // Long.
            val evictor = LeastRecentlyUsedCacheEvictor(
                // bytes
                500 *
                        1024 * 1024L
            )
            val cacheDir = File(context.cacheDir, "media")
            // single instance
            cache = SimpleCache(
                cacheDir,
                evictor,
                ExoDatabaseProvider(context)
            )
        }
        return cache as SimpleCache
    }

    companion object {
        val instance: ExoplayerCacheProvider by lazy {
            ExoplayerCacheProvider()
        }
    }
}
