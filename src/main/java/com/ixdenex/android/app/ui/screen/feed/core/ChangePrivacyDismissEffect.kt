/*
 * Singleton factory returning Dismiss, emitted before the privacy change call.
 */
package com.ixdenex.android.app.ui.screen.feed.core

object ChangePrivacyDismissEffect: () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.Dismiss
    }
}
