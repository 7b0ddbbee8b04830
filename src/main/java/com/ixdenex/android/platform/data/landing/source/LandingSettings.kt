package com.ixdenex.android.platform.data.landing.source

import com.ixdenex.android.app.util.AppPreferences

/** The screen the main landing screen leads into (the feed unless set otherwise). */
class LandingSettings(private val preferences: AppPreferences) {

    val onboardingScreen: String?
        get() = preferences.preferences.getString(KEY_ONBOARDING_SCREEN, "feedScreen")

    private companion object {
        const val KEY_ONBOARDING_SCREEN = "landing_onboarding_screen"
    }
}
