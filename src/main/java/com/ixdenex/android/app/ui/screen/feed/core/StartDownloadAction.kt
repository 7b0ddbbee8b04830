/*
 * Requests a normal download of a video through the view model for the chosen share action. It
 * then logs a download event with the video's position in the feed adapter, the feed source and
 * the current user id.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.util.toSource
import app.analytics.events.VideoAnalyticsEvent
import sharesheet.ShareSection
import app.user.currentUserId

internal class StartDownloadAction(
    private val fragment: FeedFragment,
    private val clickedItem: ShareSection.ShareAction,
    private val video: FeedVideoUiModel,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.requestDownload(FeedDownloadType.Normal, clickedItem, video)

        // The position is read from the adapter at invoke time, so it reflects the list as it
        // stands after the download request.
        val index = fragment.getFeedAdapter().indexOfItem(video)
        Analytics.getEventTrackers().track(
            VideoAnalyticsEvent.DownloadVideoEvent(
                video,
                index,
                fragment.viewModel.getFeedTypeOrUnknown().toSource(),
                currentUserId()
            )
        )
    }
}
