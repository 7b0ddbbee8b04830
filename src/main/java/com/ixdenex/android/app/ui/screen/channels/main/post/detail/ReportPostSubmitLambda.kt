/*
 * On submit, reports the bound post's id through the fragment's report view model, together with a
 * type code and the optional typed reason.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import sharesheet.ShareSection

internal class ReportPostSubmitLambda(
    private val fragment: ChannelPostDetailFragment,
    private val channelPost: ChannelPost
) : (String?, ShareSection.ShareAction) -> Unit {
    override fun invoke(reason: String?, selectedItem: ShareSection.ShareAction) {
        fragment.passReportPostViewModel().report(
            channelPost.postId,
            selectedItem.extras?.get("action_sheet_data") as String? ?: "U",
            reason
        )
    }
}
