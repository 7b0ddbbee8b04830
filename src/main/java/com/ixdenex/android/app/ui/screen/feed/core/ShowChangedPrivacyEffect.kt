/*
 * Builds the privacy-changed effect from a copy of the video with isPrivate set to the new value.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class ShowChangedPrivacyEffect(private val video: FeedVideoUiModel, private val updatedState: Boolean) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowChangedIxdenexPrivacy(video.copy(isPrivate = updatedState))
    }
}
