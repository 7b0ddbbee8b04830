/*
 * Supplies a feedback period in milliseconds as a CachedValue, working it out from an integer kept
 * in the preference store. setFeedbackPeriod writes that integer, and load turns it into a
 * duration.
 */
package com.ixdenex.android.app.data.feedback

import javax.inject.Inject

import com.ixdenex.android.app.data.cache.CachedValue
import preferences.PreferenceStore
import java.util.concurrent.TimeUnit

class FeedbackPeriodControl @Inject constructor(private val preferences: PreferenceStore) : CachedValue<Long>({
    TimeUnit.DAYS.toMillis(30)
}) {
    companion object {
        private const val KEY_FEEDBACK_PERIOD = "key_feedback_period"
    }

    fun setFeedbackPeriod(period: Int) {
        preferences.putInt(KEY_FEEDBACK_PERIOD, period)
    }

    // The stored integer is only compared with zero, never used as a length. A stored 0 gives
    // 300000 ms (five minutes), and any other number, such as 7, gives 2592000000 ms (thirty
    // days).
    override fun load(): Long {
        return if (preferences.getInt(KEY_FEEDBACK_PERIOD) == 0) {
            TimeUnit.MINUTES.toMillis(5)
        } else {
            TimeUnit.DAYS.toMillis(30)
        }
    }
}
