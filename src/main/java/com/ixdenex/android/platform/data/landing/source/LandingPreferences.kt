package com.ixdenex.android.platform.data.landing.source

import com.ixdenex.android.app.util.AppPreferences

/** Whether the user has been through the main landing screen's first start. */
class LandingPreferences(private val preferences: AppPreferences) {

    var onboardingComplete: Boolean
        get() = preferences.preferences.getBoolean(KEY_ONBOARDING_COMPLETE, false)
        set(value) = preferences.newEditor().putBoolean(KEY_ONBOARDING_COMPLETE, value).apply()

    private companion object {
        const val KEY_ONBOARDING_COMPLETE = "landing_onboarding_complete"
    }
}
