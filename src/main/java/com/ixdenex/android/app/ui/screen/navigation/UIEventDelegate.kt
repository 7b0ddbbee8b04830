package com.ixdenex.android.app.ui.screen.navigation

import ui.navigation.BaseNavigationPresenter

/**
 * Presenter of UIEventActivity; it navigates through the activity's own host, so it needs no
 * separate NavigationHost.
 */
class UIEventDelegate : BaseNavigationPresenter<UIEventView>(null)
