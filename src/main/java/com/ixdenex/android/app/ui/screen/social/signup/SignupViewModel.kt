/*
 * Runs the social sign-up screen's logic: signUp picks a provider, tracks a connect event, and
 * passes a deferred provider call to handleSocialSignupResult. That helper runs the call on the IO
 * dispatcher. On success it runs performSignedUpProcess, which loads the profile, identifies the
 * user and tracks either a sign-up or a login, and then emits SocialSignupSuccess. Every failure,
 * whether caught in the helper or in signUp, goes through handleSocialSignupError, which logs a
 * fail reason and emits one UI event. The "source" entry in SavedStateHandle is read by both the
 * success tracking and the failure tracking.
 */
package com.ixdenex.android.app.ui.screen.social.signup

import android.content.Context
import analytics.Analytics
import analytics3.AnalyticsEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.events.AuthEvent
import app.analytics.events.throwableToSignUpFailReason
import app.analytics.events.toSignUpFailReason
import app.errors.ErrorMessageMapper
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl
import com.ixdenex.android.app.util.IxdenexLocationManager
import com.ixdenex.android.app.util.UserCountry
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type.SignUpFailReason
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ServerProblemException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.AuthResult
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource
import com.ixdenex.android.domain.usecase.social.auth.LogoutUseCase
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import preferences.PreferenceStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import login.LoginErrorCodes
import dispatchers.DispatcherProvider

/**
 * The three provider connectors and the SavedStateHandle come from SignupViewModelFactory at
 * creation time. Every other dependency is injected.
 */
class SignupViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    @Assisted("ConnectFacebook") private val connectFacebookAccount: SocialSessionService,
    @Assisted("ConnectSnapchat") private val connectSnapchatAccount: AuthStateSource,
    @Assisted("ConnectGoogle") private val connectGoogleAccount: AuthStateProvider,
    @Assisted private val state: SavedStateHandle,
    private val updateUserInfo: UpdateUser,
    private val getUserProfile: GetUserProfile,
    private val updateUserRegistration: LogoutUseCase,
    private val locationManager: IxdenexLocationManager,
    private val errorMessageProvider: ErrorMessageMapper,
    private val dispatcher: DispatcherProvider,
    private val preferences: PreferenceStore,
    private val facebookAccessControl: FacebookAccessControl
) : BaseViewModel<SignupUiEvent>() {

    /**
     * Mutable backing field that starts as UserCountry.US and is exposed read-only as userCountry.
     */
    private val userCountryState = MutableLiveData(UserCountry.US)
    val userCountry: LiveData<UserCountry> = userCountryState

    //region public functions

    fun checkFacebookOptionAccessibility() {
        // Sends a one-off event carrying the value of facebookAccessControl.isEnabled at the
        // moment of the call.
        emitEffect {
            SignupUiEvent.SignupOptionAccessibility(
                SignupUiEvent.SocialType.Facebook,
                facebookAccessControl.isEnabled
            )
        }
    }

    /**
     * Starts signup with the given method
     */
    fun signUp(signupType: SignupType) = viewModelScope.launch {
        // Catches anything thrown in signUp itself, such as by the analytics tracking calls.
        // Errors from the provider calls are already caught inside handleSocialSignupResult.
        try {
            when (signupType) {
                SignupType.EMAIL -> {
                    // The EMAIL branch only emits Loading. No authentication or analytics runs
                    // here.
                    emitEffect { SignupUiEvent.Loading }
                }
                SignupType.FACEBOOK -> {
                    // The connect event is tracked before the provider is called, so it is
                    // recorded even when the attempt fails.
                    Analytics.getEventTrackers()
                        .track(AuthEvent.ConnectWith(AuthMethod.SocialAuth.FacebookAuth))
                    // This lambda is not run here. handleSocialSignupResult invokes it on the IO
                    // dispatcher.
                    handleSocialSignupResult(signupType) {
                        connectFacebookAccount.getSession()
                    }
                }
                SignupType.SNAPCHAT -> {
                    Analytics.getEventTrackers()
                        .track(AuthEvent.ConnectWith(AuthMethod.SocialAuth.SnapchatAuth))
                    handleSocialSignupResult(signupType) {
                        connectSnapchatAccount.getUser()
                    }
                }
                SignupType.GOOGLE -> {
                    Analytics.getEventTrackers()
                        .track(AuthEvent.ConnectWith(AuthMethod.SocialAuth.GoogleAuth))
                    handleSocialSignupResult(signupType) {
                        connectGoogleAccount.getUser()
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Errors caught here are mapped to UI events by the same logic as failures inside
            // handleSocialSignupResult.
            handleSocialSignupError(signupType, e)
        }
    }

    //endregion

    //region private functions
    private suspend fun performSignedUpProcess(
        method: AuthMethod,
        email: String?,
        isNewUser: Boolean
    ) {
        // Suspends the caller until every tracking step below has finished on the IO dispatcher.
        withContext(dispatcher.io()) {
            // The profile may be null, as the user?.id below allows, so the identity handler can
            // receive a null id.
            val user = getUserProfile(getUserProfile, null)
            Logger.d("social: $user")
            AnalyticsEvents.trackUserProfile(user)
            Analytics.getUserIdentityHandlers().onUserIdentified(user?.id)
            // Reads the "source" entry, which is null if the screen was opened without it.
            // logSignUpFailReason reads the same key.
            val source = state.get<Source>("source")
            // isNewUser picks the event. SuccessfullySignedUp carries the email, while
            // SuccessfullyLoggedIn does not.
            if (isNewUser) {
                Analytics.getEventTrackers().track(
                    AuthEvent.SuccessfullySignedUp(
                        method,
                        source,
                        email
                    )
                )
            } else {
                Analytics.getEventTrackers().track(
                    AuthEvent.SuccessfullyLoggedIn(
                        method,
                        source
                    )
                )
            }
            AnalyticsEvents.trackLoggedIn()
            updateUserRegistration.logout()
            Logger.d("social: signed up process")
        }
    }

    private fun handleSocialSignupError(type: SignupType, e: Throwable) {
        // Domain exceptions are matched by their numeric code. Any other throwable is compared by
        // equality against the exception values themselves.
        val event = if (e is BaseDomainException) {
            // For example, a domain exception whose code equals NoConnectionException.code logs
            // e.toSignUpFailReason() and yields ConnectionError carrying e and the signup type.
            when (e.code) {
                NoConnectionException.code,
                ConnectionTimeoutException.code,
                ServerProblemException.code -> {
                    logSignUpFailReason(e.toSignUpFailReason())
                    SignupUiEvent.ConnectionError(e, type)
                }
                else -> {
                    logSignUpFailReason(SignUpFailReason.SocialAccountAuthentication)
                    // A user cancellation is still logged as SocialAccountAuthentication, but it
                    // returns the screen to Idle instead of showing a message.
                    if (e == SocialFeatureException.OperationCancelException) {
                        SignupUiEvent.Idle
                    } else {
                        // The message text comes from getErrorMessage, which checks for
                        // login-failure codes first.
                        SignupUiEvent.Error(getErrorMessage(e.code))
                    }
                }
            }
        } else {
            // The match uses equality, so only those exact values hit the connection branch. Every
            // other throwable gets a message from errorMessageProvider.
            when (e) {
                NoConnectionException,
                ConnectionTimeoutException,
                ServerProblemException -> {
                    logSignUpFailReason(e.throwableToSignUpFailReason())
                    SignupUiEvent.ConnectionError(e, type)
                }
                else -> {
                    logSignUpFailReason(SignUpFailReason.SocialAccountAuthentication)
                    SignupUiEvent.Error(errorMessageProvider.messageForThrowable(e))
                }
            }
        }
        // Exactly one event is emitted, whichever branch produced it.
        emitEffect { event }
    }

    /**
     * The reason may be null and is passed to SignUpFail unchanged, together with the saved
     * "source".
     */
    private fun logSignUpFailReason(reason: SignUpFailReason?) {
        val source = state.get<Source>("source")
        val event = AuthEvent.SignUpFail(source, reason)
        Analytics.getEventTrackers().track(event)
    }

    private suspend fun handleSocialSignupResult(
        type: SignupType,
        execute: suspend () -> AuthResult
    ) {
        // The whole attempt runs on the IO dispatcher, including every emitEffect call inside it.
        withContext(dispatcher.io()) {
            // Maps the signup type to the AuthMethod used in the success analytics.
            val authMethod = when (type) {
                SignupType.EMAIL -> AuthMethod.EmailAuth
                SignupType.FACEBOOK -> AuthMethod.SocialAuth.FacebookAuth
                SignupType.SNAPCHAT -> AuthMethod.SocialAuth.SnapchatAuth
                SignupType.GOOGLE -> AuthMethod.SocialAuth.GoogleAuth
            }
            try {
                val result = execute()
                // Cancelled is emitted as soon as the provider returns, before loggedIn is
                // checked.
                emitEffect { SignupUiEvent.Cancelled }
                // A result with loggedIn false is handled as a GenericException failure. Returning
                // early skips the profile load, the analytics and the success event.
                if (!result.loggedIn) {
                    handleSocialSignupError(type, UsernameException.GenericException)
                    return@withContext
                }
                // This must finish before the success event. If it throws, the catch below emits
                // an error event instead of SocialSignupSuccess.
                performSignedUpProcess(authMethod, result.email, result.isNewUser)

                Logger.d("social: $result")
                if (result.isNewUser) {
                    // Sets "pref_interest_popup" to true only for new users, after the signed-up
                    // process has completed.
                    preferences.putBoolean("pref_interest_popup", true)
                }

                emitEffect { SignupUiEvent.SocialSignupSuccess(isNewUser = result.isNewUser) }

            } catch (e: Throwable) {
                // The error is not rethrown. It ends as a single UI event plus a SignUpFail
                // analytics record.
                handleSocialSignupError(type, e)
            }
        }


    }

    /**
     * Codes for which LoginErrorCodes.isLoginFailure returns true get the fixed message_login_fail
     * string. Any other code is passed to errorMessageProvider.
     */
    private fun getErrorMessage(error: Int): String {
        return if (LoginErrorCodes.isLoginFailure(error)) {
            context.getString(R.string.message_login_fail)
        } else {
            errorMessageProvider.messageForErrorCode(error)
        }
    }


    @AssistedFactory
    interface SignupViewModelFactory {
        fun create(
            @Assisted("ConnectFacebook") connectFacebook: SocialSessionService,
            @Assisted("ConnectSnapchat") connectSnapchat: AuthStateSource,
            @Assisted("ConnectGoogle") connectGoogle: AuthStateProvider,
            @Assisted savedStateHandle: SavedStateHandle
        ): SignupViewModel
    }
}
