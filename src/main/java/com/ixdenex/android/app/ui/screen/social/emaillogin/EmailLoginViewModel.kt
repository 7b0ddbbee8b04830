/*
 * Validates an email-login form and signs the user in, reporting progress as effects and
 * validation failures as a message stream. validateInfo runs on the IO dispatcher with a custom
 * exception handler. The identifier must pass the email or username check, then the password
 * check. Login then moves to the main dispatcher, emits Loading, signs in, sets the
 * first-time-login flag, runs post-login tracking and emits Success. Any uncaught exception in
 * that chain reaches the handler, which turns known validation errors into strings and passes the
 * rest to emitError.
 */
package com.ixdenex.android.app.ui.screen.social.emaillogin

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import analytics3.AnalyticsEvents
import app.analytics.events.AuthEvent
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.LoginUseCase
import com.ixdenex.android.domain.usecase.social.auth.LogoutUseCase
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import com.ixdenex.android.domain.usecase.social.auth.executeCoroutine
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import dispatchers.DispatcherProvider
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import app.di.AuthBindingsModule
import dagger.hilt.android.qualifiers.ApplicationContext

@HiltViewModel
class EmailLoginViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    @Named(AuthBindingsModule.USERNAME) private val validateUsername: ValueUseCase<String>,
    private val validateEmail: ValueUseCase<String>,
    private val validatePassword: ValueUseCase<Array<String>>,
    private val loginUser: LoginUseCase,
    private val getUserProfile: GetUserProfile,
    private val updateUserRegistration: LogoutUseCase,
    private val dispatcher: DispatcherProvider,
    private val state: SavedStateHandle
) :
    BaseViewModel<EmailLoginState>() {
    /**
     * Installed as the coroutine's exception handler, it sees only exceptions that nothing inside
     * validateInfo's chain caught.
     */
    private inner class ValidationExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            _errorMessage.value = when (exception) {
                is UsernameException.CharacterInvalidException -> this@EmailLoginViewModel.context.getString(R.string.message_error_username_invalid)
                is UsernameException.LengthInvalidException -> this@EmailLoginViewModel.context.getString(R.string.message_error_username_invalid_length)
                is PasswordValidationException.TooShortException -> this@EmailLoginViewModel.context.getString(R.string.message_error_password_length)
                is PasswordValidationException.InvalidException -> this@EmailLoginViewModel.context.getString(R.string.message_invalid_password)
                else -> null
            }
            // A null message means the exception was not a known validation error, so it is passed
            // to emitError instead of the message stream.
            if (_errorMessage.value == null) {
                emitError { exception }
            }
        }
    }

    /**
     * Holds the current validation message, where null means no message; login clears it before
     * each attempt.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: LiveData<String?> = _errorMessage.asLiveData()

    private suspend fun login(username: String, password: String) {
        // If loginUser.login throws, the remaining steps are skipped and no Success effect is
        // emitted.
        withContext(dispatcher.main()) {
            _errorMessage.value = null
            emitEffect { EmailLoginState.LoadingState }
            loginUser.login(username, password)
            markFirstTimeLogin()
            performLoggedInProcess()
            emitEffect { EmailLoginState.SuccessState }
        }
    }

    /**
     * Every failure here is caught and printed, so tracking or profile loading cannot fail a login
     * that already succeeded.
     */
    private suspend fun performLoggedInProcess() {
        try {
            // The source is read from the saved state under "source" and is null when that key is
            // absent.
            Analytics.getEventTrackers().track(
                AuthEvent.SuccessfullyLoggedIn(
                    AuthMethod.EmailAuth,
                    state.get<Source>("source")
                )
            )
            AnalyticsEvents.trackLoggedIn()
            val user = getUserProfile(getUserProfile, null)
            AnalyticsEvents.trackUserProfile(user)
            Analytics.getUserIdentityHandlers().onUserIdentified(user?.id)

            updateUserRegistration.logout()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The value is accepted if it passes the email check. Only when that check fails is it
     * validated as a username, and a username exception then propagates to the handler.
     */
    private suspend fun validateUsernameOrEmail(value: String) {
        val validEmail = runCatching {
            validateEmail.executeCoroutine(value)
        }
        if (validEmail.isFailure) {
            validateUsername.executeCoroutine(value)
        }
    }

    private fun markFirstTimeLogin() {
        // Mark as first time login
        val preferences = AppPreferences.getInstance().preferences
        // The flag is written only when the key is absent, so an existing stored value is never
        // overwritten.
        if (!preferences.contains("pref_key_first_time_login")) {
            AppPreferences.getInstance().newEditor().putBoolean("pref_key_first_time_login", true).apply()
        }
    }

    fun validateInfo(username: String, password: String) =
        viewModelScope.launch(dispatcher.io() + ValidationExceptionHandler()) {
            // Only the identifier check sees the lowercased value; login receives the username as
            // typed.
            validateUsernameOrEmail(username.lowercase(Locale.getDefault()))
            // The password is wrapped in a one-element array because this validator takes an array
            // of strings.
            validatePassword.executeCoroutine(arrayOf(password))
            login(username, password)
        }

}
