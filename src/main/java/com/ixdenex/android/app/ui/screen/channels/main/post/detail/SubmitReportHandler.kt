/*
 * Sends a report for the comment item fixed at construction to the fragment's view model, with the
 * chosen action's type and the reason text.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import sharesheet.ShareSection

internal class SubmitReportHandler(
    private val fragment: ChannelPostDetailFragment,
    private val item: CommonCommentItem<*>
) : (String?, ShareSection.ShareAction) -> Unit {

    override fun invoke(reasonType: String?, selectedItem: ShareSection.ShareAction) {
        // The type is the extras value stored under "action_sheet_data", or "U" when the extras or
        // that key are missing.
        fragment.passPostDetailViewModel().reportComment(
            commentItem = item,
            type =
            selectedItem.extras?.get("action_sheet_data") as String? ?: "U",
            reason = reasonType
        )
    }

}
