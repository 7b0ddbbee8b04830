/*
 * List transform that sets the follow state on every video owned by a given user, since one owner
 * can appear in many items.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class FeedUserFollowStateUpdate(
    private val userId: String,
    private val isFollowing: Boolean,
    private val viewModel: FeedViewModel
) : Function1<List<FeedItem>, List<FeedItem>> {
    override fun invoke(lomotifs: List<FeedItem>): List<FeedItem> {
        return lomotifs.map { feedItem ->
            if (feedItem.owner.id == userId && feedItem is FeedVideoUiModel) {
                feedItem.copy(
                    owner = feedItem.owner.copy(isFollowing = isFollowing),
                    isFollowedOutsideFeed = viewModel.feedVideoUiModelMapper.get().isFollowedOutsideFeed(
                        following = isFollowing,
                        feedType = viewModel.feedType
                    )
                )
            } else {
                feedItem
            }
        }
    }
}
