/*
 * Maps the stored cache_period choice to a retention time in milliseconds: 0 gives five minutes, 1
 * gives one day, and any other value gives seven days.
 */
package com.ixdenex.android.app.data.cache

import javax.inject.Inject

import preferences.PreferenceStore
import java.util.concurrent.TimeUnit

class CachePeriodControl @Inject constructor(
    private val preferences: PreferenceStore
) : CachedValue<Long>({ TimeUnit.DAYS.toMillis(7) }) {
    companion object

    fun setCachePeriod(period: Int) {
        preferences.putInt("cache_period", period)
    }

    override fun load(): Long {
        return when (preferences.getInt("cache_period")) {
            0 -> TimeUnit.MINUTES.toMillis(5)
            1 -> TimeUnit.DAYS.toMillis(1)
            else -> TimeUnit.DAYS.toMillis(7)
        }
    }
}
