/*
 * Builds a retry-report dialog event from the stored user id, reason and description, passing each
 * through unchanged on every call.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.UserDialogEvent

internal class RetryReportUserDialogProvider(
    private val userId: String,
    private val reason: String,
    private val description: String
) : () -> UserDialogEvent {
    override fun invoke(): UserDialogEvent = UserDialogEvent.ShowRetryReportUser(
        userId = userId,
        reason = reason,
        description = description
    )
}
