/*
 * Applies a like or unlike to the video matching videoId, setting isLiked and moving likeCount by
 * one in the matching direction.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal class LikeStateUpdate constructor(
    private val videoId: String,
    private val isLiked: Boolean
) :
    (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.map {
            when {
                // The count changes relative to the stored value without checking the old isLiked.
                // For example, 10 likes becomes 11 when isLiked is true and 9 when false, and
                // applying the same update twice moves it twice.
                it.videoId == videoId -> when (it) {
                    is FeedVideoUiModel -> it.copy(
                        isLiked = isLiked,
                        likeCount = if (isLiked) it.likeCount + 1 else it.likeCount - 1
                    )
                    else -> it
                }
                else -> it
            }
        }
    }
}
