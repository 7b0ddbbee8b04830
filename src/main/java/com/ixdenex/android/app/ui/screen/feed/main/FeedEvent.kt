/*
 * One-off feed signals: visibility toggles for the channel switcher and navigation bar, a video's
 * comment count, an updated video model, and a livestream refresh request.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import com.ixdenex.android.component.metrics.Source

sealed class FeedEvent {
    data class ChannelSwitcherVisibility(val isVisible: Boolean) : FeedEvent() {}

    data class BottomNavigationBarVisibility(val isVisible: Boolean) : FeedEvent() {}

    data class CommentCount(val videoId: String, val count: Long) : FeedEvent()

    data class IxdenexUpdated(val feedVideo: FeedVideoUiModel) : FeedEvent() {}

    data class RefreshLivestreamData(val source: Source) : FeedEvent()
}
