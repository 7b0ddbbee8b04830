/*
 * Wraps a copied shareable URL into the effect that shows it.
 */
package com.ixdenex.android.app.ui.screen.feed.core

class ShareableLinkCopiedEffect(private val url: String) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowShareableCopyLink(url)
    }
}
