/*
 * A singleton whose every invoke yields the shared FeedEffect.Dismiss.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal object ShareLinkDismiss : () -> FeedEffect {
    override fun invoke(): FeedEffect = FeedEffect.Dismiss
}
