package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

/**
 * Returns a new feed list in which every video matching the given video's ID is copied with
 * hasPlayedSharedAnim set to true.
 */
class ShareAnimatedListUpdate(private val video: FeedVideoUiModel)  : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.map {
            var updatedItem = it
            // Matching by ID, not by identity, so an older copy of the video in the list still
            // finds its entry.
            if (updatedItem.videoId == video.videoId) {
                if (updatedItem is FeedVideoUiModel) {
                    updatedItem = updatedItem.copy(hasPlayedSharedAnim = true)
                }
            }
            updatedItem
        }
    }
}
