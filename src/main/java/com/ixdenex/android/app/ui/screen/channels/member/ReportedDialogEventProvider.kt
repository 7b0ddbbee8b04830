/*
 * Builds a reported dialog event that carries the stored reason on each call.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.UserDialogEvent

internal class ReportedDialogEventProvider(
    private val reason: String
) : () -> UserDialogEvent {
    override fun invoke(): UserDialogEvent = UserDialogEvent.ShowReported(
        reason = reason
    )
}
