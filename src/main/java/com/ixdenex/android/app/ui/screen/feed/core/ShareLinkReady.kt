/*
 * Builds the ShareReady effect for sharing a link instead of a file.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

import sharesheet.ShareSection.ShareAction

internal class ShareLinkReady(
    private val clickedItem: ShareAction,
    private val video: FeedVideoUiModel,
    private val url: String
) : () -> FeedEffect {
    /**
     * The attachment pairs the video owner's name with the given url, next to the clicked share
     * action and the video.
     */
    override fun invoke(): FeedEffect {
        return FeedEffect.ShareReady(
            clickedItem,
            video,
            FeedAttachment.Link(video.owner.name, url)
        )
    }
}
