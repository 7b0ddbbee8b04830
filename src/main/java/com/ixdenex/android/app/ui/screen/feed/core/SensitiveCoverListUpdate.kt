/*
 * Returns a new feed list in which every video whose ID matches is copied with isSensitive set to
 * true.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class SensitiveCoverListUpdate(private val videoId: String) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.map {
            var updatedItem = it
            if (updatedItem.videoId == videoId) {
                // Items with a matching ID that are not FeedVideoUiModel are passed through
                // unchanged.
                if (updatedItem is FeedVideoUiModel) {
                    updatedItem = updatedItem.copy(isSensitive = true)
                }
            }
            updatedItem
        }
    }
}
