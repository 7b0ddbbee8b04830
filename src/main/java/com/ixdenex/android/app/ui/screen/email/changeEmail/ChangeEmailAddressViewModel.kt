/*
 * Checks a new email with the validation use case and, only if no BaseDomainException is thrown,
 * saves it through updateUser, emitting a ChangeEmailEvent effect for each outcome. validateEmail
 * runs the check in a viewModelScope coroutine and then calls updateEmail, which launches its own
 * coroutine with a MutableUser holding just the email. A domain error from the check becomes
 * ShowInvalidEmail, one from the save becomes ShowFailedToUpdateEmail, and a successful save emits
 * UpdatedEmail with the returned user.
 */
package com.ixdenex.android.app.ui.screen.email.changeEmail

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.email.changeEmail.ChangeEmailEvent.ShowFailedToUpdateEmail
import com.ixdenex.android.app.ui.screen.email.changeEmail.ChangeEmailEvent.ShowInvalidEmail
import com.ixdenex.android.app.ui.screen.email.changeEmail.ChangeEmailEvent.UpdatedEmail
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import com.ixdenex.android.domain.usecase.social.auth.executeCoroutine
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import com.ixdenex.android.domain.usecase.social.user.updateUser
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChangeEmailAddressViewModel @Inject constructor(
    private val validateEmailField: ValueUseCase<String>,
    private val updateUserInfo: UpdateUser
) : BaseViewModel<ChangeEmailEvent>() {

    fun validateEmail(email: String) {
        viewModelScope.launch {
            try {
                validateEmailField.executeCoroutine(email)
                // updateEmail launches a separate coroutine, so save errors are caught in
                // updateEmail, not by the catch below.
                updateEmail(email)
            } catch (ex: BaseDomainException) {
                emitEffect { ShowInvalidEmail(ex.code) }
            }
        }
    }

    private fun updateEmail(email: String) {
        viewModelScope.launch {
            try {
                val user = updateUser(updateUserInfo, MutableUser(email = email))
                emitEffect { UpdatedEmail(user) }
            } catch (ex: BaseDomainException) {
                emitEffect { ShowFailedToUpdateEmail(ex.code) }
            }
        }
    }
}
