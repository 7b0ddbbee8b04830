/*
 * Keeps byte arrays in an LRU cache keyed by string, where each entry's size is its array length,
 * so the capacity counts bytes. With the default 1 MiB limit and a 256 MiB heap, the capacity is
 * min(32 MiB, 1 MiB) = 1 MiB.
 */
package com.bytedance.ies.nlemediajava

import android.util.LruCache
import kotlin.math.min

/**
 * 字节数组缓存，使用 LRU 算法，按数组长度计算占用大小
 */
internal class ByteCache(cacheLimit: Int = 1024 * 1024) {
    class ByteLruCache(maxSize: Int) : LruCache<String, ByteArray>(maxSize) {
        override fun sizeOf(key: String, value: ByteArray): Int {
            return value.size
        }
    }

    private val cache: LruCache<String, ByteArray>

    init {
        val cacheCapacity = min(
            (Runtime.getRuntime().maxMemory() / 8).toInt(),
            cacheLimit
        )
        cache = ByteLruCache(cacheCapacity)
    }

    operator fun get(key: String?): ByteArray? {
        return if (key != null) cache[key] else null
    }

    /**
     * A null key or null array is ignored, so nothing is stored.
     */
    fun put(key: String?, bitmap: ByteArray?) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap)
        }
    }

    fun clear() {
        // No size can be at or below -1, so this evicts every entry.
        cache.trimToSize(-1)
    }
}
