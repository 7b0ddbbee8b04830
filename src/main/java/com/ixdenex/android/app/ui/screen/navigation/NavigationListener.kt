package com.ixdenex.android.app.ui.screen.navigation

/**
 * Implemented by components that must defer work until navigation completes.
 */
interface NavigationListener {
    /**
     * Navigation has already been performed. Code that relies on the navigation outcome can be executed.
     */
    fun onNavigationFinished()
}
