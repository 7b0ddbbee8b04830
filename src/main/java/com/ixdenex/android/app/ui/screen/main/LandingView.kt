package com.ixdenex.android.app.ui.screen.main

import com.ixdenex.android.dvpc.core.MvpCore
import com.ixdenex.android.platform.core.navigation.backstack.BackstackRouter

/** View contract of the older main landing screen (MainLandingActivity) for LandingPresenter. */
interface LandingView : MvpCore {
    fun setBackgroundVideo(videoUrl: String?)
    fun getBackstackNavigator(): BackstackRouter
    fun showOnboardingMetadata(screen: String?, isComplete: Boolean)
}
