/*
 * Emits a copy of a DownloadPreparing effect with only its progress replaced; the original stays
 * unchanged.
 */
package com.ixdenex.android.app.ui.screen.feed.core

class DownloadProgressEffect(private val downloadEvent: FeedEffect.DownloadPreparing, private val progress: Float) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return downloadEvent.copy(progress = progress)
    }
}
