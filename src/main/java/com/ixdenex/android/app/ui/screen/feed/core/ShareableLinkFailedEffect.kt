/*
 * Wraps the error from loading a shareable link into its failure effect.
 */
package com.ixdenex.android.app.ui.screen.feed.core

class ShareableLinkFailedEffect(private val throwable: Throwable) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowFailedToLoadShareableLink(throwable)
    }
}
