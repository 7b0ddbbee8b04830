/*
 * Produces a ShowUnFollowDialog event carrying the captured user id and username each time it is
 * invoked.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.UserDialogEvent

internal class UpdateFollowDialogFactory(
    private val userId: String,
    private val username: String,
) : () -> UserDialogEvent {
    override fun invoke(): UserDialogEvent = UserDialogEvent.ShowUnFollowDialog(
        userId = userId,
        username = username
    )
}
