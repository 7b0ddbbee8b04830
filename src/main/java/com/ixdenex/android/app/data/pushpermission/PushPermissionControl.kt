/*
 * Stores a push-permission period choice in preferences and turns it back into milliseconds in
 * load: 0 gives five minutes, 1 gives one day, and any other stored value gives fifteen days.
 */
package com.ixdenex.android.app.data.pushpermission

import com.ixdenex.android.app.data.cache.CachedValue
import preferences.PreferenceStore
import java.util.concurrent.TimeUnit

class PushPermissionControl(private val preferences: PreferenceStore) : CachedValue<Long>({ TimeUnit.DAYS.toMillis(15) }) {
    fun setPeriod(period: Int) {
        preferences.putInt("push_permission_period", period)
        // Changing the period also overwrites the permission time and count keys with the minimum
        // value of their types.
        preferences.putLong("pref_push_permission", Long.MIN_VALUE)
        preferences.putInt("pref_push_permission_count", Int.MIN_VALUE)
    }

    override fun load(): Long {
        return when (preferences.getInt("push_permission_period")) {
            0 -> TimeUnit.MINUTES.toMillis(5)
            1 -> TimeUnit.DAYS.toMillis(1)
            else -> TimeUnit.DAYS.toMillis(15)
        }
    }

    companion object
}
