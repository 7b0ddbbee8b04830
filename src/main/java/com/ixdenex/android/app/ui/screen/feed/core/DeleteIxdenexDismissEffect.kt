/*
 * Singleton factory that always returns the feed's shared Dismiss effect.
 */
package com.ixdenex.android.app.ui.screen.feed.core

object DeleteIxdenexDismissEffect: () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.Dismiss
    }
}
