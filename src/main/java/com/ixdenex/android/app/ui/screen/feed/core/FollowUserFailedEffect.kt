/*
 * Builds the follow-failure effect, keyed by video ID rather than a full video model.
 */
package com.ixdenex.android.app.ui.screen.feed.core

class FollowUserFailedEffect(private val videoId: String, private val throwable: Throwable) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowFailedToFollowUser(videoId, throwable)
    }
}
