/*
 * Closed set of web-view actions, each carrying its own data: a URL to load, an email address and
 * title, a prebuilt market Intent, or a deep-link Uri.
 */
package com.ixdenex.android.app.ui.screen.web

import android.content.Intent
import android.net.Uri

sealed class WebViewAction {
    data class LoadUrl(val url: String) : WebViewAction()
    data class OpenEmailIntent(val email: String, val title: String) : WebViewAction()
    data class OpenMarketIntent(val intent: Intent) : WebViewAction()
    data class OpenDeepLink(val deeplinkUri: Uri) : WebViewAction()
}
