/*
 * Builds the success effect for a favorite toggle, where the stored isFavorite flag is the state
 * before the toggle.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal class PostFavoriteUpdate(
    private val isFavorite: Boolean,
    private val currentVideo: FeedVideoUiModel,
) : () -> FeedEffect {
    /**
     * Both outputs invert the flag: isFavorite = true yields status false and a copy of
     * currentVideo with isFavorite = false.
     */
    override fun invoke(): FeedEffect {
        return FeedEffect.UpdatePrivacyStatusSuccess(
            !isFavorite,
            currentVideo.copy(isFavorite = !isFavorite)
        )
    }
}
