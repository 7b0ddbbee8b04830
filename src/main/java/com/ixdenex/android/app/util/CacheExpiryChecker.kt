package com.ixdenex.android.app.util

import com.ixdenex.android.app.data.cache.CachePeriodControl

object CacheExpiryChecker {
    /**
     * Returns true when the cached item has expired based on saved timestamp and cache period.
     * If [lastSavedTimestamp] is zero or negative we treat the item as expired.
     */
    fun isCacheExpired(lastSavedTimestamp: Long, cachePeriodControl: CachePeriodControl): Boolean {
        if (lastSavedTimestamp <= 0L) return true
        val ageMs = System.currentTimeMillis() - lastSavedTimestamp
        val maxMs = cachePeriodControl.value()
        // Strictly greater, so an age equal to the period still counts as fresh. A future
        // timestamp gives a negative age and also counts as fresh.
        return ageMs > maxMs
    }
}
