/*
 * Keeps byte arrays in memory by string key and evicts the least recently used entries once their
 * total byte length passes the capacity. Null keys read as misses, and a put with a null key or
 * value is ignored.
 */
package app.editor

import androidx.collection.LruCache

internal class ByteArrayCache(cacheLimit: Int = 1024 * 1024) {


    private val cache: LruCache<String, ByteArray>

    init {
        // An example of the capacity: with a 512 MiB heap and the default limit, it is min(64 MiB,
        // 1 MiB), which is 1048576 bytes.
        val cacheMemory = Math.min((Runtime.getRuntime().maxMemory() / 8).toInt(), cacheLimit)
        cache = LruBytes(cacheMemory)
    }

    fun get(key: String?): ByteArray? {
        return if (key != null) cache.get(key) else null
    }

    fun put(key: String?, value: ByteArray?) {
        if (key != null && value != null) cache.put(key, value)
    }

    fun clear() {
        // A target size of -1 evicts every entry.
        cache.trimToSize(-1)
    }

    private class LruBytes internal constructor(maxMemoryMb: Int) : LruCache<String, ByteArray>(maxMemoryMb) {
        override fun sizeOf(key: String, value: ByteArray): Int {
            return value.size
        }
    }
}
