/*
 * Rewrites request headers for OkHttp caching: the Android-Cache-Control key is read, stripped and
 * turned into a standard Cache-Control header.
 */
package app.cachecontrol

import kotlin.Pair
import okhttp3.Headers

/**
 * Default implementation for Cache-Control header policy.
 */
class CacheHeaderPolicyImpl : CacheHeaderPolicy {
    override fun getOverrideHeader(headers: Headers): Pair<String, String>? {
        return headers["Android-Cache-Control"]?.let { "Cache-Control" to it }
    }

    override fun buildCacheControl(forceReload: Boolean, maxStaleSec: Int): String {
        // With the interface default, buildCacheControl(false) yields "public, max-stale=3600";
        // when forceReload is true, maxStaleSec is ignored.
        return if (forceReload) "public, no-cache" else "public, max-stale=$maxStaleSec"
    }

    override fun applyCacheControl(headers: Headers, isOnline: Boolean): Headers {
        val newHeaders = headers.newBuilder()
        val overrideHeader = headers["Android-Cache-Control"]
        // Headers without the key come back as an unchanged copy.
        if (overrideHeader != null) {
            newHeaders.removeAll("Android-Cache-Control")
            // Offline, the caller's value is dropped in favour of cache-only reads up to an hour
            // stale.
            val controlHeader = if (isOnline) {
                overrideHeader
            } else {
                "public, only-if-cached, max-stale=3600"
            }
            newHeaders.add("Cache-Control", controlHeader)
        }
        return newHeaders.build()
    }
}
