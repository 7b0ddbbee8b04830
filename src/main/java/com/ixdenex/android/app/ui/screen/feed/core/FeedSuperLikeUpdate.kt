/*
 * Builds a list transform that marks one video as super-liked or not and shifts its like count by
 * ten.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class FeedSuperLikeUpdate(
    private val videoId: String,
    private val superLiked: Boolean
) : Function1<List<FeedItem>, List<FeedItem>> {
    override fun invoke(lomotifs: List<FeedItem>): List<FeedItem> {
        return lomotifs.map { feedItem ->
            if (feedItem.videoId == videoId && feedItem is FeedVideoUiModel) {
                feedItem.copy(
                    isSuperLiked = superLiked,
                    likeCount = if (superLiked) (feedItem.likeCount + 10) else (feedItem.likeCount - 10)
                )
            } else {
                feedItem
            }
        }
    }
}
