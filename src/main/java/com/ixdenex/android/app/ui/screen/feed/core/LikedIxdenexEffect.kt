/*
 * Wraps a feed video into the effect confirming it was liked; nothing else is carried.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class LikedIxdenexEffect(private val video: FeedVideoUiModel) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowLikedIxdenex(video)
    }
}
