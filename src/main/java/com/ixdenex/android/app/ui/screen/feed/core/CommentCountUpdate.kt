/*
 * Sets the comment count of the video matching videoId to the given absolute count, replacing the
 * old value rather than adding to it; other items are returned untouched.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal class CommentCountUpdate constructor(
    private val videoId: String,
    private val count: Long
) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.map {
            when {
                // Items that match but are not video models keep their old state, since only
                // FeedVideoUiModel has a commentCount.
                it.videoId == videoId -> when (it) {
                    is FeedVideoUiModel -> it.copy(
                        commentCount = count
                    )
                    else -> it
                }
                else -> it
            }
        }
    }
}
