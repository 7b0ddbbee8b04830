/*
 * Singleton factory that always returns the feed's shared Dismiss effect.
 */
package com.ixdenex.android.app.ui.screen.feed.core

object CopyAsLinkDismissEffect : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.Dismiss
    }
}
