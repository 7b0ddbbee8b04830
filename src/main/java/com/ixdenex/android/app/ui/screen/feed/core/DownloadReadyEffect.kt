/*
 * Pairs the clicked share action with its video in a DownloadReady effect, so whoever handles it
 * knows which action to complete.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import sharesheet.ShareSection

class DownloadReadyEffect(private val clickedItem: ShareSection.ShareAction, private val video: FeedVideoUiModel) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.DownloadReady(clickedItem, video)
    }
}
