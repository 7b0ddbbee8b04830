/*
 * Two event cases: navigating to the feed with an id and next-page URL, or a failed like.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

sealed class HomeContentEvent {
    data class NavigateToFeed(val ixdenexId: String?, val nextPageUrl: String?) :
        HomeContentEvent()

    data class ShowFailedToLikeIxdenex(val throwable: Throwable) : HomeContentEvent()
}
