/*
 * Posts a channel report with the optional message and the reason taken from the selected action's
 * "action_sheet_data" extra.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import sharesheet.ShareSection.ShareAction

internal class SubmitReportReasonHandler(private val fragment: ChannelMainFragment) :
    (String?, ShareAction) -> Unit {
    override fun invoke(message: String?, selectedItem: ShareAction) {
        fragment.channelViewModel.postReportChannel(
            selectedItem.extras?.get("action_sheet_data") as String? ?: "U",
            message
        )
    }
}
