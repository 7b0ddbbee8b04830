/*
 * Checks and saves a new password, reporting each outcome to the screen as a SetPasswordState
 * effect. checkNewPasswordRule emits per-rule flags as the user types and ignores errors. validate
 * runs the changePassword check first; if it throws, InvalidPassword is emitted and nothing is
 * saved. Otherwise the reset use case runs, a password-type update is posted on the global event
 * bus, and Success follows, or FailedToSetPassword on error.
 */
package com.ixdenex.android.app.ui.screen.update.password.set

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.event.PasswordType
import app.event.PasswordTypeUpdate
import com.ixdenex.android.domain.usecase.social.auth.PasswordUseCase
import com.ixdenex.android.domain.usecase.social.auth.ResetPasswordUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import kotlinx.coroutines.launch

@HiltViewModel
class SetPasswordViewModel @Inject constructor(private val passwordPattern: PasswordUseCase, private val setPassword: ResetPasswordUseCase) : BaseViewModel<SetPasswordState>() {

    fun checkNewPasswordRule(password: String) {
        viewModelScope.launch {
            try {
                val data = passwordPattern.validatePassword(password)
                emitEffect { SetPasswordState.ValidNewPasswordRule(data.validPasswordLength, data.validPassword) }
            } catch (e: Throwable) {
                // Failures of the rule check are ignored
            }
        }
    }

    fun validate(newPassword: String, repeatPassword: String) {
        viewModelScope.launch {
            try {
                passwordPattern.changePassword(newPassword, repeatPassword)
                // setPassword launches its own coroutine, so reset failures are not caught here
                // and surface as FailedToSetPassword instead of InvalidPassword.
                setPassword(newPassword, repeatPassword)
            } catch (e: Throwable) {
                emitEffect { SetPasswordState.InvalidPassword(e) }
            }
        }
    }

    private fun setPassword(newPassword: String, repeatPassword: String) {
        viewModelScope.launch {
            try {
                setPassword.resetPassword(newPassword, repeatPassword)
                GlobalEventBus.post(PasswordTypeUpdate(PasswordType.SET_PASSWORD))
                emitEffect { SetPasswordState.Success }
            } catch (e: Throwable) {
                emitEffect { SetPasswordState.FailedToSetPassword(e) }
            }
        }
    }
}
