/*
 * Wraps a video-share failure so invoking it yields a ShareFailed effect.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class ShareVideoFailed(
    private val throwable: Throwable
) : () -> FeedEffect {
    override fun invoke(): FeedEffect = FeedEffect.ShareFailed(throwable)
}
