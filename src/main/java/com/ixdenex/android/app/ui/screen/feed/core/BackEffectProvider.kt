/*
 * Singleton factory that always returns the feed's Back effect.
 */
package com.ixdenex.android.app.ui.screen.feed.core

object BackEffectProvider : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.Back
    }
}
