/*
 * Builds the ShareReady effect for sharing the video file itself.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

import sharesheet.ShareSection.ShareAction

internal class ShareVideoReady(
    private val clickedItem: ShareAction,
    private val video: FeedVideoUiModel
) : () -> FeedEffect {
    /**
     * The attachment is the cache path of the video's file, where ShareLinkReady attaches the
     * owner's name and a url.
     */
    override fun invoke(): FeedEffect {
        return FeedEffect.ShareReady(
            clickedItem,
            video,
            FeedAttachment.FilePath(video.filePath.cachePath)
        )
    }
}
