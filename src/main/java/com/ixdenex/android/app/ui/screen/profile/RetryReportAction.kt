/*
 * Re-sends a user report with the captured id, reason and description whenever the dialog callback
 * fires.
 */
package com.ixdenex.android.app.ui.screen.profile

import android.app.Dialog

internal class RetryReportAction(
    private val fragment: UserProfileFragment,
    private val userId: String,
    private val reason: String,
    private val description: String
) :
    (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        fragment.viewModel.reportUser(userId, reason, description)
    }
}
