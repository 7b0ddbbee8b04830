/*
 * Updates follow state by owner rather than by video. Every video model whose owner id equals
 * userId gets an owner copy with the new isFollowing value. It also gets isFollowedOutsideFeed,
 * which the view model's lazily obtained mapper computes from isFollowing and the view model's
 * feed type.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal class FollowStateUpdate constructor(
    private val userId: String,
    private val isFollowing: Boolean,
    private val viewModel: FeedViewModel
) :
    (List<FeedItem>) -> List<FeedItem> {
    /**
     * The mapper and feedType are read from viewModel when invoke runs, not when the update is
     * built.
     */
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.map {
            when {
                // One user may own many videos in the list, and all of them change together.
                it.owner.id == userId -> when (it) {
                    is FeedVideoUiModel -> it.copy(
                        owner = it.owner.copy(
                            isFollowing = isFollowing
                        ),
                        isFollowedOutsideFeed = viewModel.feedVideoUiModelMapperLazy.get().isFollowedOutsideFeed(
                            isFollowing,
                            viewModel.feedType
                        )
                    )
                    else -> it
                }
                else -> it
            }
        }
    }
}
