/*
 * Effects the change-email view model emits: two carry a domain error code and one carries the
 * updated user.
 */
package com.ixdenex.android.app.ui.screen.email.changeEmail

import com.ixdenex.android.domain.entity.social.user.MutableUser

sealed class ChangeEmailEvent {
    data class ShowInvalidEmail(val errorCode: Int) : ChangeEmailEvent()
    data class UpdatedEmail(val user: MutableUser) : ChangeEmailEvent()
    data class ShowFailedToUpdateEmail(val errorCode: Int) : ChangeEmailEvent()
}
