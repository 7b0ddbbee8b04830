/*
 * Lets feed code open a deeplink through the fragment's launcher.
 */
package com.ixdenex.android.app.ui.screen.feed.core

fun FeedFragment.openFeedDeeplink(deeplinkUri: String) {
    deeplinkLauncher.launch(deeplinkUri)
}
