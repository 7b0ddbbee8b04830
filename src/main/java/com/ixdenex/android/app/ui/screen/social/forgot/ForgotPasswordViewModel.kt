/*
 * Drives the forgot-password screen through two independent paths. Email validation is reported as
 * one-off Success or Failure effects. The reset request's result model is pushed through a state
 * flow that is exposed as LiveData. The two calls share no state, so nothing forces validation to
 * run before a reset is requested.
 */
package com.ixdenex.android.app.ui.screen.social.forgot

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.usecase.social.auth.ForgotPasswordUseCase
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import com.ixdenex.android.domain.usecase.social.auth.executeCoroutine
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val emailValidator: ValueUseCase<String>,
    private val resetPasswordUseCase: ForgotPasswordUseCase
) : BaseViewModel<ForgotPasswordUiState>() {

    private val uiState = MutableViewStateFlow<ForgotPasswordUiModel>()
    val uiStateLiveData: LiveData<ViewState<ForgotPasswordUiModel>> = uiState.asLiveData()

    fun recoverPassword(email: String) {
        viewModelScope.launchAndEmit(uiState) {
            resetPasswordUseCase.requestPasswordReset(email)
            // This line is reached only when the reset call returns without throwing, so the
            // produced model's flag is always true.
            return@launchAndEmit ForgotPasswordUiModel(true)
        }
    }

    fun validateEmail(email: String) {
        viewModelScope.launch {
            try {
                emailValidator.executeCoroutine(email)
                emitEffect { ForgotPasswordUiState.Success }
            } catch (exception: Throwable) {
                emitEffect { ForgotPasswordUiState.Failure(exception) }
            }
        }
    }
}
