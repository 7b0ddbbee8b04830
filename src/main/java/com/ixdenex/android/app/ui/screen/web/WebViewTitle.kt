package com.ixdenex.android.app.ui.screen.web

/**
 * The title shown in the web view's toolbar.
 */
data class WebViewTitle(val title: String)
