/*
 * Runs social sign-in with Facebook, Google or Snapchat and reports the outcome to the screen as
 * UI effects and errors. Each connect method launches a coroutine on the IO dispatcher, tracks an
 * attempt event, and passes that provider's auth call to a shared handler. The handler clears the
 * error state, runs the call, and on a logged-in result records the first-login flag before the
 * post-login steps run. Those steps track success, load the profile into UserSession and report
 * the user identity. The three auth sources and the saved state come from the assisted factory,
 * and the other dependencies are injected.
 */
package com.ixdenex.android.app.ui.screen.social.login

import analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.AuthEvent
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl
import com.ixdenex.android.app.ui.screen.social.login.LoginUiEvent.SocialType
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ServerProblemException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.AuthResult
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource
import com.ixdenex.android.domain.usecase.social.auth.LogoutUseCase
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import dispatchers.DispatcherProvider
import com.ixdenex.android.session.UserSession
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class LoginViewModel @AssistedInject constructor(
    @Assisted private val connectFacebookAccount: SocialSessionService,
    @Assisted private val connectSnapchatAccount: AuthStateSource,
    @Assisted private val connectGoogleAccount: AuthStateProvider,
    @Assisted private val state: SavedStateHandle,
    private val getUserProfile: GetUserProfile,
    private val updateUserRegistration: LogoutUseCase,
    private val dispatcher: DispatcherProvider,
    private val facebookAccessControl: FacebookAccessControl,
) : BaseViewModel<LoginUiEvent>() {

    /**
     * Dagger generates this factory, so callers supply the three provider sources and the
     * SavedStateHandle when each instance is created.
     */
    @AssistedFactory
    interface LoginViewModelFactory {
        fun create(
            connectFacebook: SocialSessionService,
            connectSnapchat: AuthStateSource,
            connectGoogle: AuthStateProvider,
            savedStateHandle: SavedStateHandle
        ): LoginViewModel
    }

    /**
     * Holds a social error message; the handler resets it to null at the start of every attempt.
     */
    private val socialErrorFlow = MutableStateFlow<String?>(null)
    private val socialErrorLiveData = socialErrorFlow.asLiveData()

    /**
     * Only Throwables from execute and the emit calls reach the catch below, because
     * performLoggedInProcess swallows its own failures.
     */
    private suspend fun internalHandleSocialAccountError(
        socialType: SocialType,
        execute: suspend () -> AuthResult
    ) {
        try {
            this.socialErrorFlow.value = null as String?
            val result = execute()
            // Cancelled is emitted whenever execute returns, before loggedIn is checked, so a
            // successful login emits Cancelled and then ConnectedToSocial.
            emitEffect { LoginUiEvent.Cancelled }
            if (result.loggedIn) {
                this.saveFirstTimeLogin()
                this.performLoggedInProcess(socialType.toSocialOption())
                emitEffect {
                    LoginUiEvent.ConnectedToSocial(
                        socialType = socialType,
                        isNewUser = result.isNewUser
                    )
                }
            } else {
                // A completed call that did not log the user in becomes a generic username error,
                // not a connection error.
                emitError { UsernameException.GenericException }
            }

        } catch (throwable: Throwable) {
            val it: Throwable = throwable
            // Network-related failures are reported as a connection error event
            if (it == NoConnectionException || it == ConnectionTimeoutException || it == ServerProblemException) {
                // The provider type goes with the event, so the screen knows which option failed.
                emitEffect { LoginUiEvent.ConnectionError(throwable = it, type = socialType) }
            } else {
                // Any other failure, such as one thrown by a provider call, goes to the generic
                // error channel unchanged.
                emitError { it }
            }

        }
    }

    /**
     * Any exception is printed and swallowed, so the later steps are skipped, but the caller still
     * emits ConnectedToSocial.
     */
    private suspend fun performLoggedInProcess(method: AuthMethod) {
        try {
            // The source is read from the saved state key "source" and is null if the screen was
            // opened without it.
            Analytics.getEventTrackers().track(
                AuthEvent.SuccessfullyLoggedIn(method,
                this.state.get<Source>("source"))
            )
            UserSession.logLogin()
            val user = com.ixdenex.android.domain.usecase.social.user.getUserProfile(this.getUserProfile, null)
            UserSession.setUser(user)
            // The safe call means a null profile reports a null id to the identity handlers.
            Analytics.getUserIdentityHandlers().onUserIdentified(user?.id)
            this.updateUserRegistration.logout()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    private fun saveFirstTimeLogin() {
        // The flag is written only when the key is missing, so an existing value is never
        // overwritten here.
        if (!AppPreferences.getInstance().preferences.contains("pref_key_first_time_login")) {
            AppPreferences.getInstance().newEditor().putBoolean(
                "pref_key_first_time_login",
                true
            ).apply()
        }

    }

    /**
     * Emits the current enabled state of Facebook access control so the screen can show or hide
     * that option.
     */
    fun checkFacebookOptionAccessibility() {
        emitEffect {
            LoginUiEvent.LoginOptionAccessibility(
                type = SocialType.Facebook,
                accessible = this.facebookAccessControl.isEnabled
            )
        }
    }

    /**
     * The returned Job lets callers wait for or cancel the attempt; the ConnectWith event is
     * tracked before the auth call, so failed attempts are counted too.
     */
    fun connectFacebook(): Job {
        return viewModelScope.launch(this.dispatcher.io()) {
            Analytics.getEventTrackers().track(
                AuthEvent.ConnectWith(
                    AuthMethod.SocialAuth.FacebookAuth
                )
            )
            internalHandleSocialAccountError(SocialType.Facebook) {
                connectFacebookAccount.getSession()
            }
        }
    }

    /**
     * Same flow as connectFacebook, using the Google provider's getUser call.
     */
    fun connectGoogle(): Job {
        return viewModelScope.launch(this.dispatcher.io()) {
            Analytics.getEventTrackers().track(
                AuthEvent.ConnectWith(
                    AuthMethod.SocialAuth.GoogleAuth
                )
            )
            internalHandleSocialAccountError(SocialType.Google) {
                connectGoogleAccount.getUser()
            }
        }
    }

    /**
     * Same flow as connectFacebook, using the Snapchat source's getUser call.
     */
    fun connectSnapchat(): Job {
        return viewModelScope.launch(this.dispatcher.io()) {
            Analytics.getEventTrackers().track(
                AuthEvent.ConnectWith(
                    AuthMethod.SocialAuth.SnapchatAuth
                )
            )
            internalHandleSocialAccountError(SocialType.Snapchat) {
                connectSnapchatAccount.getUser()
            }
        }
    }
}
