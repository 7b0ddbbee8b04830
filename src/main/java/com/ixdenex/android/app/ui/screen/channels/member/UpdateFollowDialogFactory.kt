package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.UserDialogEvent
import kotlin.jvm.functions.Function0

/**
 * Each call builds a fresh unfollow dialog event for the captured user id and username.
 */
internal class UpdateFollowDialogFactory(
    private val userId: String,
    private val username: String,
) : Function0<UserDialogEvent> {
    override fun invoke(): UserDialogEvent = UserDialogEvent.UnFollowDialog(
        userId = userId,
        username = username
    )
}
