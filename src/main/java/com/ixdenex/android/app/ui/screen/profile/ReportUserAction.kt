/*
 * Sends a report for the captured user id, with the text description given by the share sheet
 * callback.
 */
package com.ixdenex.android.app.ui.screen.profile

import sharesheet.ShareSection

internal class ReportUserAction(private val fragment: UserProfileFragment, private val userId: String) :
    (String?, ShareSection.ShareAction) -> Unit {
    override fun invoke(description: String?, action: ShareSection.ShareAction) {
        // The reason is the action_sheet_data string from the action's extras; null extras or a
        // missing or null value fall back to "U".
        fragment.viewModel.reportUser(userId, action.extras?.get("action_sheet_data") as String? ?: "U", description)
    }
}
