/*
 * Wraps a download error into the DownloadFailed effect, creating a new one on each invoke.
 */
package com.ixdenex.android.app.ui.screen.feed.core

class DownloadFailedEffect(private val throwable: Throwable) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.DownloadFailed(throwable)
    }
}
