/*
 * Checks email signup input and tells the screen whether submit may be enabled. checkEmail and
 * checkNewPasswordRule each run in viewModelScope, set their own validity flag and then call
 * updateSubmitState. Two email failures go to the error LiveData. Other email failures, password
 * rule results and submitted info go out as ValidationResult effects through emitEffect.
 */
package com.ixdenex.android.app.ui.screen.social.signup.email

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.social.signup.SignupInfo
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.domain.usecase.social.auth.EmailChecker
import com.ixdenex.android.domain.usecase.social.auth.PasswordUseCase
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import com.ixdenex.android.domain.usecase.social.auth.executeCoroutine
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class EmailSignupViewModel @Inject constructor(
    private val validateEmail: ValueUseCase<String>,
    private val passwordPattern: PasswordUseCase,
    private val checkEmail: EmailChecker
) : BaseViewModel<ValidationResult>() {

    private val errorLiveData = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?>
        get() = errorLiveData

    private val submitEnabledEvents = MutableLiveData<Boolean>()
    val submitEnabled: LiveData<Boolean>
        get() = submitEnabledEvents

    private var emailValid = false
    private var passwordValid = false
    /**
     * Counts email checks so that a check which finishes after a newer one has started is ignored.
     */
    private var emailCheckId = 0

    fun submit(signupInfo: SignupInfo) {
        emitEffect { ValidationResult.ValidInfo(signupInfo) }
    }

    fun updateSubmitState(signupInfo: SignupInfo) {
        // isBlank keeps submit disabled for an empty or whitespace-only email, even when both
        // flags are true.
        submitEnabledEvents.value = emailValid && passwordValid && !signupInfo.email.isBlank()
    }

    fun checkEmail(signupInfo: SignupInfo) {
        viewModelScope.launch {
            // The id is taken before any suspending call. For example, check A gets id 1 and check
            // B gets id 2; when A finishes, emailCheckId is 2, so A returns without touching any
            // state.
            val checkId = ++emailCheckId
            // Error, submit state and emailValid are cleared first, so submit stays disabled while
            // the check is in flight.
            errorLiveData.value = null
            submitEnabledEvents.value = false
            emailValid = false
            try {
                validateEmail.executeCoroutine(signupInfo.email)
                // The email counts as valid when both calls return without throwing.
                checkEmail.isEmailTaken(signupInfo.email)
                if (checkId != emailCheckId) return@launch
                emailValid = true
                updateSubmitState(signupInfo)
            } catch (e: Throwable) {
                if (checkId != emailCheckId) return@launch
                // Only these two exception objects are shown as a field error; any other failure
                // becomes an InvalidInfo effect.
                if (e == EmailException.InvalidException || e == EmailException.InUseException) {
                    errorLiveData.value = e
                } else {
                    emitEffect { ValidationResult.InvalidInfo(e) }
                }
            }
        }
    }

    fun checkNewPasswordRule(signupInfo: SignupInfo) {
        viewModelScope.launch {
            // If validatePassword throws, passwordValid stays false, but submitEnabled is not
            // recomputed until the next updateSubmitState call.
            passwordValid = false
            try {
                val validities = passwordPattern.validatePassword(signupInfo.password)
                val event = ValidationResult.ValidNewPasswordRule(
                    validities.validPasswordLength,
                    validities.validPassword
                )
                passwordValid = event.isValid
                updateSubmitState(signupInfo)
                // The effect is emitted after the submit state has already been updated.
                emitEffect { event }
            } catch (e: Throwable) {
                // Failures while checking the password rule are ignored
            }
        }
    }
}
