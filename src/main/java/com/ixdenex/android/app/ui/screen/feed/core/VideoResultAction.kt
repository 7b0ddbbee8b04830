/*
 * Hands each updated video model to the feed view model's updateVideo.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal class VideoResultAction(private val fragment: FeedFragment) : (FeedVideoUiModel) -> Unit {
    override fun invoke(result: FeedVideoUiModel) {
        fragment.viewModel.updateVideo(result)
    }
}
