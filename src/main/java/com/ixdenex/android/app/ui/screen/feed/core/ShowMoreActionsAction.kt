/*
 * Dismisses the feed more-actions sheet from the fragment's child manager, then asks the fragment
 * to navigate to the channels for this video and the clicked share action.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.FeedMoreActionSheet
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import sharesheet.ShareSection

class ShowMoreActionsAction(
    private val fragment: FeedFragment,
    private val video: FeedVideoUiModel,
    private val clickedItem: ShareSection.ShareAction,
) : (() -> Unit) {
    override fun invoke() {
        showMoreActions()
    }

    fun showMoreActions() {
        // The sheet is closed before navigation starts.
        FeedMoreActionSheet.dismiss(fragment.childFragmentManager)
        fragment.navigateToIxdenexChannels(
            video = video,
            clickedItem = clickedItem,
        )
    }
}
