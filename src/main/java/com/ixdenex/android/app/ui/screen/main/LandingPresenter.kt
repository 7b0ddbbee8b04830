package com.ixdenex.android.app.ui.screen.main

import android.app.Activity
import androidx.fragment.app.Fragment
import app.mvp.WeakRefViewPresenter
import com.ixdenex.android.platform.core.navigation.backstack.BackstackRouter
import com.ixdenex.android.platform.data.landing.domain.usecase.LandingUseCase
import com.ixdenex.android.platform.data.landing.source.LandingDataSource
import com.ixdenex.android.platform.data.landing.source.LandingPreferences
import com.ixdenex.android.platform.data.landing.source.LandingSettings
import com.ixdenex.android.platform.data.navigation.router.LandingRouter

/**
 * Presenter of the older main landing screen: on start it plays the landing's background video
 * (if one is set) and tells the screen where the landing leads and whether the user was through
 * it before; it opens other screens (activities through the router, fragments over the tabs).
 */
class LandingPresenter(
    private val usecase: LandingUseCase,
    private val router: LandingRouter,
    private val dataSource: LandingDataSource,
    private val dataPreferences: LandingPreferences,
    private val settings: LandingSettings,
    private val backstack: BackstackRouter
) : WeakRefViewPresenter<LandingView>() {

    private var started = false

    override fun onStart() {
        if (started) return
        started = true
        dataSource.backgroundVideoUrl()?.let { view.setBackgroundVideo(it) }
        view.showOnboardingMetadata(settings.onboardingScreen, usecase.completeOnboarding(dataPreferences))
    }

    @Suppress("UNCHECKED_CAST")
    fun navigateTo(screen: Class<*>) {
        when {
            Activity::class.java.isAssignableFrom(screen) -> router.navigateTo(screen as Class<out Activity>)
            Fragment::class.java.isAssignableFrom(screen) -> backstack.open(screen as Class<out Fragment>)
        }
    }
}
