/*
 * Runs account creation for email or one of three social providers, according to a signup type
 * kept in the SavedStateHandle. signUp() tracks analytics, then either registers with email and
 * password or asks the matching connector for an AuthResult. Both paths end in
 * performSignedUpProcess, which loads the profile, identifies the user to analytics, tracks a
 * signed-up or logged-in event, and calls logout() on updateUserRegistration. Progress and results
 * reach the screen only as TermsEvent values passed to emitEffect. Failures are turned into
 * localized strings by two code-mapping methods that fall back to ErrorMessageMapper.
 */
package com.ixdenex.android.app.ui.screen.social.terms

import analytics.Analytics
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.app.ui.screen.social.signup.SignupInfo
import com.ixdenex.android.app.ui.screen.social.signup.SignupType
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.entity.social.user.toMutable
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.AuthResult
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource
import com.ixdenex.android.domain.usecase.social.auth.LogoutUseCase
import com.ixdenex.android.domain.usecase.social.auth.SignUpUseCase
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.domain.usecase.social.user.updateUser
import com.ixdenex.android.mvvm.BaseViewModel
import dispatchers.DispatcherProvider
import app.errors.ErrorMessageMapper
import app.analytics.events.AuthEvent
import kotlinx.coroutines.launch
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.withContext
import login.LoginErrorCodes
import analytics3.AnalyticsEvents

/**
 * The three social connectors and the SavedStateHandle come from the caller through Factory, and
 * the other dependencies are injected. Construction reads the saved state at once, so the handle
 * must already hold the keys below.
 */
class TermsViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    @Assisted private val state: SavedStateHandle,
    @Assisted private val connectFacebookAccount: SocialSessionService,
    @Assisted private val connectSnapchatAccount: AuthStateSource,
    @Assisted private val connectGoogleAccount: AuthStateProvider,
    private val signupUser: SignUpUseCase,
    private val getUserProfile: GetUserProfile,
    private val updateUserRegistration: LogoutUseCase,
    private val updateUserInfo: UpdateUser,
    private val errorMessageProvider: ErrorMessageMapper,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<TermsEvent>() {
    @AssistedFactory
    interface Factory {
        fun create(
            connectFacebook: SocialSessionService,
            connectSnapchat: AuthStateSource,
            connectGoogle: AuthStateProvider,
            savedStateHandle: SavedStateHandle
        ): TermsViewModel
    }

    /**
     * The !! makes construction throw if "signupType" or "user" is absent. "signupInfo" may be
     * missing; then the EMAIL branch of signUp emits nothing at all.
     */
    private val signupType: SignupType = state.get<SignupType>("signupType")!!
    private val user: User = state.get<User>("user")!!
    private val signupInfo: SignupInfo? = state.get<SignupInfo?>("signupInfo")

    /**
     * Used only for email signup failures: named codes pick a specific string, and any other code
     * falls through to the mapper.
     */
    private fun resolveSignupErrorMessage(error: Int): String {
        return when (error) {
            EmailException.InUseException.code -> {
                // signupInfo?.email is passed as the format argument and is null if no signup info
                // was stored.
                context.getString(R.string.message_email_exist, signupInfo?.email)
            }
            EmailException.InvalidException.code -> {
                context.getString(R.string.message_incorrect_email)
            }
            // This bare number has no named constant; it maps to the username-taken message like
            // the named username codes below.
            5378 -> {
                context.getString(R.string.message_username_taken)
            }
            UsernameException.CharacterInvalidException.code -> {
                context.getString(R.string.message_error_username_invalid)
            }
            UsernameException.LengthInvalidException.code -> {
                context.getString(R.string.message_error_username_invalid_length)
            }
            PasswordValidationException.InvalidException.code -> {
                context.getString(R.string.message_error_password_length)
            }
            else -> {
                errorMessageProvider.messageForErrorCode(error)
            }
        }
    }

    private fun getLoginErrorMessage(error: Int): String {
        // Used only for social signup failures, so every code that counts as a login failure
        // collapses into one generic message.
        return if (LoginErrorCodes.isLoginFailure(error)) {
            context.getString(R.string.message_login_fail)
        } else {
            errorMessageProvider.messageForErrorCode(error)
        }
    }

    /**
     * Builds one TermsEvent from the throwable and emits it once through the trailing let.
     */
    private fun handleSocialSignupError(e: Throwable) {
        when (e) {
            is BaseDomainException -> {
                // Cancelled operations are not reported as errors
                if (e.code == SocialFeatureException.OperationCancelException.code) {
                    // Emitting Idle instead of an error lets the screen leave its loading state
                    // without showing a message.
                    TermsEvent.Idle
                } else {
                    TermsEvent.Error(getLoginErrorMessage(e.code))
                }
            }
            else -> {
                TermsEvent.Error(errorMessageProvider.messageForThrowable(e))
            }
        }.let { emitEffect { it } }
    }

    /**
     * Emits Loading before any check, so even a failed login shows loading first and is then
     * replaced by the error event.
     */
    private suspend fun handleSocialSignupResult(method: AuthMethod, result: AuthResult) = withContext(dispatcher.io()) {
        emitEffect { TermsEvent.Loading }
        if (!result.loggedIn) {
            // Login failed: report a generic error and stop the signup
            handleSocialSignupError(UsernameException.GenericException)
            return@withContext
        }

        // Only these two tag values trigger the linked-account event.
        if (method.tag == "facebook" || method.tag == "snapchat") {
            AnalyticsEvents.trackLinkedAccount(method, true)
        }

        // Runs before the optional user update, so analytics and logout() happen even if
        // updateUser then throws; that exception propagates to signUp's catch block, and
        // SocialSignupSuccess is not emitted.
        performSignedUpProcess(method, result.email, result.isNewUser)
        if (result.isNewUser) {
            // Update user data
            updateUser(updateUserInfo, user.toMutable())
        }
        emitEffect { TermsEvent.SocialSignupSuccess(result.isNewUser) }
    }

    private suspend fun performSignedUpProcess(
        method: AuthMethod,
        email: String?,
        isNewUser: Boolean
    ) {
        withContext(dispatcher.io()) {
            // The profile may be null, in which case the user is identified to analytics with a
            // null id.
            val userProfile = getUserProfile(getUserProfile, null)
            AnalyticsEvents.trackUserProfile(userProfile)
            Analytics.getUserIdentityHandlers()
                .onUserIdentified(userProfile?.id)
            // Email signup passes this source to its SignUp event too, while the social SignUp
            // events pass null; both paths include it here.
            val signupSource = state.get<Source?>("source")
            if (isNewUser) {
                Analytics.getEventTrackers().track(
                    AuthEvent.SuccessfullySignedUp(
                        method,
                        signupSource,
                        email
                    )
                )
            } else {
                Analytics.getEventTrackers().track(
                    AuthEvent.SuccessfullyLoggedIn(
                        method,
                        signupSource
                    )
                )
            }
            AnalyticsEvents.trackLoggedIn()
            // Runs last, after every tracking call has finished.
            updateUserRegistration.logout()
        }
    }

    private fun signUpWithEmail(email: String, password: String) {
        // Starts its own coroutine, so its exceptions are caught by the blocks below and never
        // reach the catch in signUp.
        viewModelScope.launch {
            try {
                // Order: register, update the user, then run the shared post-signup steps.
                // Completed is produced only if all three succeed; a throw from any step becomes
                // an Error event instead.
                signupUser.signUp(email, null, password)
                // Update user data
                updateUser(updateUserInfo, user.toMutable())
                performSignedUpProcess(AuthMethod.EmailAuth, email, true)
                TermsEvent.Completed
            } catch (e: BaseDomainException) {
                TermsEvent.Error(resolveSignupErrorMessage(e.code))
            } catch (e: Throwable) {
                // Non-domain failures use the mapper's throwable text. The try expression's value,
                // whether success or error, is emitted by the let that follows.
                TermsEvent.Error(errorMessageProvider.messageForThrowable(e))
            }.let { emitEffect { it } }
        }
    }

    /**
     * Returns the Job of the launched coroutine. Each call runs the whole flow again, with no
     * guard against calls made while one is in progress.
     */
    fun signUp() = viewModelScope.launch {
        try {
            when (signupType) {
                SignupType.EMAIL -> {
                    signupInfo?.let {
                        // Email emits Loading here, while social paths emit it inside
                        // handleSocialSignupResult after the connector returns.
                        emitEffect { TermsEvent.Loading }
                        Analytics.getEventTrackers().track(
                            AuthEvent.SignUp(
                                AuthMethod.EmailAuth,
                                state.get<Source?>("source")
                            )
                        )
                        signUpWithEmail(it.email, it.password)
                    }
                }
                SignupType.FACEBOOK -> {
                    Analytics.getEventTrackers().track(
                        AuthEvent.SignUp(
                            AuthMethod.SocialAuth.FacebookAuth,
                            null
                        )
                    )
                    Analytics.getEventTrackers().track(
                        AuthEvent.ConnectWith(
                            AuthMethod.SocialAuth.FacebookAuth
                        )
                    )
                    // Suspends until the connector yields a result; a throw, including a
                    // cancellation, is handled by the catch below.
                    val authResult = connectFacebookAccount.getSession()
                    handleSocialSignupResult(AuthMethod.SocialAuth.FacebookAuth, authResult)
                }
                SignupType.SNAPCHAT -> {
                    Analytics.getEventTrackers().track(
                        AuthEvent.SignUp(
                            AuthMethod.SocialAuth.SnapchatAuth,
                            null
                        )
                    )
                    Analytics.getEventTrackers().track(
                        AuthEvent.ConnectWith(
                            AuthMethod.SocialAuth.SnapchatAuth
                        )
                    )
                    val authResult = connectSnapchatAccount.getUser()
                    handleSocialSignupResult(AuthMethod.SocialAuth.SnapchatAuth, authResult)
                }
                SignupType.GOOGLE -> {
                    Analytics.getEventTrackers().track(
                        AuthEvent.SignUp(
                            AuthMethod.SocialAuth.GoogleAuth,
                            null
                        )
                    )
                    Analytics.getEventTrackers().track(
                        AuthEvent.ConnectWith(
                            AuthMethod.SocialAuth.GoogleAuth
                        )
                    )
                    val authResult = connectGoogleAccount.getUser()
                    handleSocialSignupResult(AuthMethod.SocialAuth.GoogleAuth, authResult)
                }
            }
        } catch (e: Throwable) {
            // Prints the stack trace, then emits one mapped event, which is Idle when the domain
            // code marks a cancelled operation.
            e.printStackTrace()
            handleSocialSignupError(e)
        }
    }
}
