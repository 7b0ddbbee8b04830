package com.ixdenex.android.app.util

/**
 * App-wide settings kept in [AppPreferences].
 */
object AppSettings {
    private const val KEY_NOTIFICATION_PREFERENCE = "pref_notification_preference"

    /** Whether notifications are wanted while the feedback flow is on screen (set by the main screen). */
    @JvmStatic
    fun setNotificationPreference(isEnabled: Boolean) {
        AppPreferences.getInstance().newEditor()
            .putBoolean(KEY_NOTIFICATION_PREFERENCE, isEnabled)
            .apply()
    }
}
