/*
 * An event carrying a nullable id and next-page URL for navigating to the feed.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

sealed class IxdenexEvent {
    data class NavigateToFeed(
        val ixdenexId: String?,
        val nextPageUrl: String?
    ): IxdenexEvent()
}
