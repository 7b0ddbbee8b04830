/*
 * Drives a change-password screen: it checks new-password rules as the user types and submits the
 * change, reporting every outcome as a one-shot UpdatePasswordEvent effect. validate starts the
 * change through the private changePassword, which runs in its own coroutine. When the change
 * succeeds, the outcome is also announced on GlobalEventBus so other screens can react. rule
 * checks and submissions are each launched independently, so their effects may arrive in any
 * order.
 */
package com.ixdenex.android.app.ui.screen.update.password.change

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.event.PasswordType
import com.ixdenex.android.domain.usecase.social.auth.PasswordChanger
import com.ixdenex.android.domain.usecase.social.auth.PasswordUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import app.event.PasswordTypeUpdate
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    private val passwordPattern: PasswordUseCase,
    private val changePassword: PasswordChanger
) :
    BaseViewModel<UpdatePasswordEvent>() {

    private fun changePassword(oldPword: String, newPword: String, repeatPword: String) {
        viewModelScope.launch {
            try {
                changePassword.changePassword(oldPword, newPword, repeatPword)
                // Posted only after changePassword returns without throwing, and before the
                // success effect.
                GlobalEventBus.post(PasswordTypeUpdate(PasswordType.CHANGE_PASSWORD))
                emitEffect {
                    UpdatePasswordEvent.ShowPasswordUpdated
                }
            } catch (t: Throwable) {
                // The mismatch flag comes from comparing the inputs locally, not from the error:
                // new "abc1" with repeat "abc2" gives ShowFailedToUpdatePassword(t, true), while
                // equal inputs give a flag of false.
                if(newPword != repeatPword) {
                    emitEffect {
                        UpdatePasswordEvent.ShowFailedToUpdatePassword(t, true)
                    }
                } else {
                    emitEffect {
                        UpdatePasswordEvent.ShowFailedToUpdatePassword(t)
                    }
                }
            }
        }
    }

    /**
     * Each call emits one ValidNewPasswordRule carrying both rule results; if the check throws, no
     * effect is sent, so the screen keeps its last shown rule state.
     */
    fun checkNewPasswordRule(newPassword: String) {
        viewModelScope.launch {
            try {
                passwordPattern.validatePassword(password = newPassword)
                    .also { data ->
                        emitEffect {
                            UpdatePasswordEvent.ValidNewPasswordRule(
                                data.validPasswordLength,
                                data.validPassword
                            )
                        }
                    }
            } catch (e: Throwable) {
                // Rule check failures are ignored
            }
        }
    }

    /**
     * Hands all three inputs to changePassword, which starts its own coroutine and emits the
     * success or failure effects itself.
     */
    fun validate(oldPassword: String, newPassword: String, repeatPassword: String) {
        viewModelScope.launch {
            try {
                changePassword(oldPassword, newPassword, repeatPassword)
            } catch (t: Throwable) {

                emitEffect {
                    UpdatePasswordEvent.ShowInvalidPassword(t)
                }
            }
        }
    }
}
