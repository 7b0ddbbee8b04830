/*
 * The two one-off navigation effects the verify-account view model emits.
 */
package com.ixdenex.android.app.ui.screen.email.verifyAccount

sealed class VerifyAccountViewState {
    object ChangeEmail: VerifyAccountViewState()
    object CheckInbox: VerifyAccountViewState()
}
