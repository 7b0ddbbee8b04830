package com.ixdenex.android.app.ui.screen.social.username

import com.ixdenex.android.domain.entity.social.user.User

/**
 * One-time events of the username step: the profile could not be loaded, the chosen name was
 * accepted (carrying the user with it), or validation failed for a reason shown as a dialog.
 */
sealed class SetUsernameEvent {
    data class Error(val throwable: Throwable) : SetUsernameEvent()
    data class UsernameUpdated(val user: User) : SetUsernameEvent()
    data class ValidationError(val throwable: Throwable) : SetUsernameEvent()
}
