/*
 * Sets the favorite flag on the video model whose videoId equals the constructor's clipId and
 * leaves the rest of the list as it is.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal class FavoriteStatusUpdate constructor(
    private val clipId: String,
    private val isFavorite: Boolean
) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.map {
            when {
                // The match uses each item's videoId, so clipId must hold the video's id for any
                // item to change.
                it.videoId == clipId -> when (it) {
                    is FeedVideoUiModel -> it.copy(
                        isFavorite = isFavorite
                    )
                    else -> it
                }
                else -> it
            }
        }
    }
}
