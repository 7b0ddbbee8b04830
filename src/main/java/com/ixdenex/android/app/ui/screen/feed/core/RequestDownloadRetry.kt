/*
 * A stateless singleton whose every invoke yields the shared FeedEffect.Retry.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal data object RequestDownloadRetry : () -> FeedEffect {
    override fun invoke(): FeedEffect = FeedEffect.Retry
}
