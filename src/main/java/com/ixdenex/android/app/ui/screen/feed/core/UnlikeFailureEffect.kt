package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

/**
 * Each invoke passes the captured video and error through to ShowFailedToUnlikeIxdenex.
 */
internal class UnlikeFailureEffect constructor(
    private val video: FeedVideoUiModel,
    private val throwable: Throwable
) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowFailedToUnlikeIxdenex(video, throwable)
    }
}
