/*
 * Builds the effect reporting a failed privacy change, carrying both the affected video and the
 * error that caused it.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class ChangePrivacyFailedEffect(private val video: FeedVideoUiModel, private val throwable: Throwable) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowFailedToChangeIxdenexPrivacy(video, throwable)
    }
}
