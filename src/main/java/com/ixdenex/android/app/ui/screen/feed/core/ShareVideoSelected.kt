/*
 * Handles picking a share target for a video. Invoking first stores the picked action's id through
 * ShareUtils as the recent share option, then asks the view model to send a ShareVideoReady effect
 * for the same action and video. The class keeps no state beyond the three values it was built
 * with.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

import sharesheet.ShareSection.ShareAction

internal class ShareVideoSelected(
    private val clickedItem: ShareAction,
    private val viewModel: FeedViewModel,
    private val video: FeedVideoUiModel
) : () -> Unit {
    override fun invoke() = shareVideo()

    // -- private ---------------------------------------------------------------------------------
    private fun shareVideo() {
        ShareUtils.saveRecentShareOption(clickedItem.id)
        viewModel.sendEffect(ShareVideoReady(clickedItem, video))
    }
}
