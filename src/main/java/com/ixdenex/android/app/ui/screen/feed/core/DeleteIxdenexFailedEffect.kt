/*
 * Wraps a feed video into the effect reporting that deleting it failed; no error is carried.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class DeleteIxdenexFailedEffect(private val feedVideo: FeedVideoUiModel) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.ShowFailedToDeleteIxdenex(feedVideo)
    }
}
