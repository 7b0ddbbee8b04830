/*
 * Starts a download of a feed video from the view model: it asks the download checker whether the
 * video's music should be muted, emits a Retry effect, then sends Normal to a plain download and
 * Share to the share flow. Any exception thrown on the way is caught and emitted as a failure.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

import sharesheet.ShareSection.ShareAction

internal suspend fun FeedViewModel.requestDownloadWork(
    video: FeedVideoUiModel,
    type: FeedDownloadType,
    clickedItem: ShareAction,
) {
    runCatching {
        // A video without music passes a null id to the checker.
        val musicId = video.music?.id
        // The flag is negated again where it is used, so both branches receive
        // !shouldMute(musicId).
        val isRemoteMusicReady = downloadChecker.shouldMute(musicId)
        // Retry is emitted before the dispatch, so it goes out even when the type matches neither
        // branch.
        emitEffect(RequestDownloadRetry)
        when (type) {
            FeedDownloadType.Normal -> {
                downloadNormal(clickedItem, video, isRemoteMusicReady.not())
            }

            FeedDownloadType.Share -> {
                shareDownloadedVideo(clickedItem, video, isRemoteMusicReady.not())
            }

            else -> Unit
        }
    }.onFailure {
        emitFailure(RequestDownloadThrowable(it))
    }
}
