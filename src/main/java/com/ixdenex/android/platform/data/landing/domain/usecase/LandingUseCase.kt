package com.ixdenex.android.platform.data.landing.domain.usecase

import com.ixdenex.android.platform.data.landing.source.LandingPreferences

/**
 * The main landing screen's first start: reports whether the user was through it before, and
 * records that the user now has been.
 */
class LandingUseCase {

    fun completeOnboarding(preferences: LandingPreferences): Boolean {
        val wasComplete = preferences.onboardingComplete
        preferences.onboardingComplete = true
        return wasComplete
    }
}
