package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

/**
 * Each invoke builds a new ShowSuperLikedIxdenex for the same captured video.
 */
internal class SuperLikeSuccessEffect constructor(private val video: FeedVideoUiModel) :
    () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowSuperLikedIxdenex(video)
    }
}
