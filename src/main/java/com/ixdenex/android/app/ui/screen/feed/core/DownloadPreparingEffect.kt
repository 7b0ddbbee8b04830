/*
 * Returns the given DownloadPreparing effect as it is, without copying or changing it.
 */
package com.ixdenex.android.app.ui.screen.feed.core

class DownloadPreparingEffect(private val downloadEvent: FeedEffect.DownloadPreparing) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return downloadEvent
    }
}
