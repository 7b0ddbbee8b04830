/*
 * Keeps one music cache and one media cache for ExoPlayer, each a SimpleCache in its own folder
 * under the app cache directory. Each cache is built on the first call to its getter and the same
 * object is returned after that. Reuse matters because SimpleCache allows only one instance per
 * folder.
 */
package com.ixdenex.android.player.util

import android.content.Context
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider

class ExoplayerCacheProvider private constructor(){
    private var musicCache: SimpleCache? = null
    private var mediaCache: SimpleCache? = null

    /**
     * Builds a cache capped at fileSize bytes; once full, the least recently used entries are
     * evicted first.
     */
    private fun createCache(context: Context, fileSize: Long, fileName: String): SimpleCache {
        val evictor = LeastRecentlyUsedCacheEvictor(fileSize)
        val cacheFile = File(context.cacheDir, fileName)
        return SimpleCache(cacheFile, evictor, StandaloneDatabaseProvider(context))
    }

    /**
     * The cap is 100 × 1024 × 1024 = 104,857,600 bytes, in the "music" folder.
     */
    fun getMusicCache(context: Context) = musicCache ?: createCache(context, fileSize = 100L * 1024L * 1024L, fileName = "music").also {
        musicCache = it
    }

    /**
     * The cap is 500 × 1024 × 1024 = 524,288,000 bytes, in the "media" folder.
     */
    fun getMediaCache(context: Context) = mediaCache ?: createCache(context, fileSize = 500L * 1024L * 1024L, fileName = "media").also {
        mediaCache = it
    }

    companion object {
        /**
         * The default Kotlin lazy is synchronized, so every caller gets the same provider.
         */
        private val instance = lazy { ExoplayerCacheProvider() }

        fun getInstance(): ExoplayerCacheProvider = instance.value
    }
}
