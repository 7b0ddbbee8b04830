package com.ixdenex.android.app.ui.screen.social

import app.common.args.FragmentLauncher
import mvp.BasePresenter

/**
 * Presenter of the older social host: the log-in page runs its own presenter, this one opens
 * screens through the host's navigator.
 */
class SocialPresenter(private val navigator: FragmentLauncher) : BasePresenter<SocialView>() {

    fun navigateTo(screen: Class<*>) {
        navigator.registerHandler(screen, null)
    }
}
