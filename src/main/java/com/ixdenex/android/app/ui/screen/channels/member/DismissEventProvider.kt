/*
 * Supplies the dismiss dialog event on each call and holds no state.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.UserDialogEvent

internal object DismissEventProvider : () -> UserDialogEvent {
    override fun invoke(): UserDialogEvent = UserDialogEvent.Dismiss
}
