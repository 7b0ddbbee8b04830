package com.ixdenex.android.app.ui.screen.navigation

import app.mvp.BaseView

/**
 * View side of UIEventActivity's presenter.
 */
interface UIEventView : BaseView
