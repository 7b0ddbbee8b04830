package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

/**
 * Each invoke passes the captured video and error through to ShowFailedToSuperLikeIxdenex.
 */
internal class SuperLikeFailureEffect constructor(
    private val video: FeedVideoUiModel,
    private val throwable: Throwable
) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowFailedToSuperLikeIxdenex(video, throwable)
    }
}
