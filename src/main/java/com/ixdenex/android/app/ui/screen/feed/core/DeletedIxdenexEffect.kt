/*
 * Wraps a feed video into the effect announcing it was deleted, built on each invoke.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class DeletedIxdenexEffect(private val feedVideo: FeedVideoUiModel) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowDeletedIxdenex(feedVideo)
    }
}
