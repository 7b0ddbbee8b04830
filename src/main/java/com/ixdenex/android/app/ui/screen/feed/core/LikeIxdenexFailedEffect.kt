/*
 * Builds the effect reporting a failed like, carrying both the video model and the error behind
 * the failure.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class LikeIxdenexFailedEffect(private val video: FeedVideoUiModel, private val throwable: Throwable) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowFailedToLikeIxdenex(video, throwable)
    }
}
