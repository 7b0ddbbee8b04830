package app.cachecontrol

import kotlin.Pair
import okhttp3.Headers

/**
 * Policy describing how to manipulate Cache-Control headers for OkHttp interceptors.
 */
interface CacheHeaderPolicy {
    /**
     * Returns a Cache-Control override header if one is present using an Android-specific header key.
     */
    fun getOverrideHeader(headers: Headers): Pair<String, String>?

    /**
     * Builds a public Cache-Control header value, either forcing a reload or accepting stale responses.
     *
     * @param forceReload true to bypass caches and revalidate with no-cache
     * @param maxStaleSec maximum staleness in seconds to accept
     */
    fun buildCacheControl(forceReload: Boolean, maxStaleSec: Int = 3600): String

    /**
     * Replaces the Android-specific cache-control key with a Cache-Control header.
     *
     * When [isOnline] is true the override value is kept; otherwise a stale-allowed
     * policy with only-if-cached semantics is used.
     */
    fun applyCacheControl(headers: Headers, isOnline: Boolean): Headers
}
