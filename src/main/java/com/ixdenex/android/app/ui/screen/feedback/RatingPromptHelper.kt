package com.ixdenex.android.app.ui.screen.feedback

import javax.inject.Inject

import com.ixdenex.android.app.data.feedback.FeedbackPeriodControl
import com.ixdenex.android.app.ui.screen.feedback.data.LMAction
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.UserAuth
import app.util2.DateUtils
import java.util.concurrent.TimeUnit

class RatingPromptHelper @Inject constructor(private val feedbackPeriodControl: FeedbackPeriodControl) {

    // will return TRUE if should show dialog
    private fun shouldPromptRating(): Boolean {
        // shownCount counts prompts already granted. The first comes at 3 likes, 1 share or 1
        // post; the second once appOpenCount reaches 2. For example, likeCount 3 with shownCount 0
        // returns true and stores 1. Reaching 2 sets the permanent dont-show flag on the next
        // check.
        val likeCount = AppPreferences.getInstance().preferences.getInt("pref_like_count", 0)
        val shareCount = AppPreferences.getInstance().preferences.getInt("pref_share_count", 0)
        val postCount = AppPreferences.getInstance().preferences.getInt("pref_post_count", 0)
        val shownCount = AppPreferences.getInstance().preferences.getInt("pref_rating_dialog_shown_time", 0)
        val appOpenCount = AppPreferences.getInstance().preferences.getInt("pref_count_app_open", 0)
        if (shownCount == 0 && (likeCount >= 3 || shareCount >= 1 || postCount >= 1)) {
            AppPreferences.getInstance().newEditor().putInt("pref_rating_dialog_shown_time", shownCount + 1).apply()
            AppPreferences.getInstance().newEditor().putBoolean("pref_rating_prompt_shown", true).apply()

            return true
        } else if (shownCount == 1 && appOpenCount >= 2) {
            AppPreferences.getInstance().newEditor().putInt("pref_rating_dialog_shown_time", shownCount + 1).apply()
            return true
        } else if (shownCount >= 2) {
            AppPreferences.getInstance().newEditor().putBoolean("pref_dont_show_rating_dialog", true).apply()
        }
        return false
    }

    /**
     * Clears the activity counters and pref_period. The shown count and dont-show flag stay, so a
     * reset never brings back a disabled prompt.
     */
    fun resetCounters() {
        AppPreferences.getInstance().newEditor().putInt("pref_like_count", 0).apply()
        AppPreferences.getInstance().newEditor().putInt("pref_post_count", 0).apply()
        AppPreferences.getInstance().newEditor().putInt("pref_share_count", 0).apply()
        AppPreferences.getInstance().newEditor().putInt("pref_count_app_open", 0).apply()
        AppPreferences.getInstance().newEditor().remove("pref_period").apply()
    }

    /**
     * Rule 1: Showing of the rating upsell is to be driven by the user's session count.
     * Rule 2: On the 3rd likes of the session, or when the user share or make their first post. Show the rating popup once.
     * Rule 3: If the rating popup does not appear first, on the 2nd session the user open their app.
     * Rule 4: If the rating popup does not appear again, the popup should not be shown anymore (doesn't show even if conditions are met)
     */
    fun shouldShowRatingDialog(action: LMAction = LMAction.DEFAULT, showRating: Boolean): Boolean {
        val dontShow: Boolean = AppPreferences.getInstance().preferences.getBoolean("pref_dont_show_rating_dialog", false)
        if (!dontShow && UserAuth.isLoggedIn()) {
            val afterDays = DateUtils.millisAfterDays(31)
            val timeDifference: Long = DateUtils.absDiffFromNow(
                AppPreferences.getInstance().preferences.getLong("pref_period", afterDays)
            )
            val feedbackFrequency = feedbackPeriodControl.value()
            // Nothing is counted or prompted until the stored period is at least
            // getFeedbackPeriod() away from now.
            if (timeDifference >= feedbackFrequency) {
                // a crash within the last 7 days turns the prompt off
                if (DateUtils.absDiffFromNow(
                        AppPreferences.getInstance().preferences.getLong("pref_last_crash_occurred", DateUtils.millisAfterDays(8))
                    ) > TimeUnit.DAYS.toMillis(7)
                ) {
                    // showRating skips counting entirely and only asks whether to prompt.
                    if (showRating) {
                        return shouldPromptRating()
                    }
                    when (action) {
                        LMAction.LIKE -> {
                            // Only a like both counts and may prompt. Share and post just
                            // increment and return false, so they matter on a later like or
                            // showRating check.
                            val likeCount = AppPreferences.getInstance().preferences.getInt("pref_like_count", 0)
                            AppPreferences.getInstance().newEditor().putInt("pref_like_count", likeCount + 1).commit()
                            return shouldPromptRating()
                        }
                        LMAction.SHARE -> {
                            val shareCount = AppPreferences.getInstance().preferences.getInt("pref_share_count", 0)
                            AppPreferences.getInstance().newEditor().putInt("pref_share_count", shareCount + 1).apply()
                        }
                        LMAction.POST -> {
                            val postCount = AppPreferences.getInstance().preferences.getInt("pref_post_count", 0)
                            AppPreferences.getInstance().newEditor().putInt("pref_post_count", postCount + 1).apply()
                        }
                        else -> {
                        }
                    }
                } else {
                    // A recent crash turns the prompt off for good, not just for this call.
                    AppPreferences.getInstance().newEditor().putBoolean("pref_dont_show_rating_dialog", true).apply()
                }
            }
        }

        return false
    }
}
