/*
 * Wraps a ready-made effect so it can be passed where an effect factory is expected.
 */
package com.ixdenex.android.app.ui.screen.feed.core

class FeedEffectProvider(private val effect: FeedEffect) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return effect
    }
}
