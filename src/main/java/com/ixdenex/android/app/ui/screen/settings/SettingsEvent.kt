/*
 * A closed set of settings events: a password was changed (with its type), dismissed, or
 * cancelled.
 */
package com.ixdenex.android.app.ui.screen.settings

import com.ixdenex.android.app.data.event.PasswordType

sealed class SettingsEvent {
    data class ChangedPasswordSuccess(val pwType: PasswordType) : SettingsEvent()
    object Dismissed : SettingsEvent()
    object Cancelled : SettingsEvent()
}
