package com.ixdenex.android.app.ui.screen.social.name

import com.ixdenex.android.domain.entity.social.user.User

/**
 * Events of SetNameViewModel for SetNameFragment.
 */
sealed class SetNameEvent {
    /** The name step is done; carries the user with the entered name. */
    data class Completed(val user: User) : SetNameEvent()
}
