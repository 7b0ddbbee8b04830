/*
 * Checks a birthday entered during sign-up, then creates the email account and completes sign-in,
 * reporting progress as SetUserBirthdayState effects. submit stores the formatted date in the user
 * field before calling signup. signup registers, saves the user, records analytics on the IO
 * dispatcher, then posts a login update and sets two preference flags. Failures of the two
 * birthdate rules become Invalid, and any failure inside signup becomes Error.
 */
package com.ixdenex.android.app.ui.screen.social.birthday

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.events.AuthEvent
import app.config.CountryInfoProviders
import app.errors.ErrorMessageMapper
import app.event.UserLoginUpdate
import analytics.Analytics
import analytics3.AnalyticsEvents
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.MoEngagePlatform
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.app.ui.screen.social.signup.SignupInfo
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.entity.social.user.toMutable
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.auth.BirthdayFormatter
import com.ixdenex.android.domain.usecase.social.auth.LogoutUseCase
import com.ixdenex.android.domain.usecase.social.auth.SignUpUseCase
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.domain.usecase.social.user.updateUser
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import preferences.PreferenceStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

@HiltViewModel
class SetUserBirthdayViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val signupUser: SignUpUseCase,
    private val updateUserInfo: UpdateUser,
    private val getUserProfile: GetUserProfile,
    private val updateUserRegistration: LogoutUseCase,
    private val validateUserBirthdate: BirthdayFormatter,
    private val errorMessageProvider: ErrorMessageMapper,
    private val dispatcher: DispatcherProvider,
    private val state: SavedStateHandle,
    private val preferences: PreferenceStore
) : BaseViewModel<SetUserBirthdayState>() {
    /**
     * Read once when the view model is built; isEnabled only exposes this value.
     */
    private val enabled = CountryInfoProviders.create(true).isDebug()
    /**
     * Shared between submit and signup: submit writes the formatted birthday here, and signup and
     * trackAge read it, so the birthday must be set before signup starts.
     */
    private var user = User()
    private val mutableBirthdayErrorVisible = MutableLiveData<Boolean>()

    val birthdayErrorVisible: LiveData<Boolean>
        get() = mutableBirthdayErrorVisible

    val isEnabled: Boolean
        get() = enabled

    /**
     * Runs on the IO dispatcher so the profile fetch and analytics calls stay off the main thread.
     * isNewUser picks the signed-up event over the logged-in one, and the source read from
     * SavedStateHandle may be null.
     */
    private suspend fun performSignedUpProcess(method: AuthMethod, email: String, isNewUser: Boolean) {
        withContext(dispatcher.io()) {
            val me = getUserProfile.getUserProfile(null)
            AnalyticsEvents.trackUserProfile(me)
            Analytics.getUserIdentityHandlers().onUserIdentified(me?.id)
            val source = state.get<Source>("source")
            if (isNewUser) Analytics.getEventTrackers().track(AuthEvent.SuccessfullySignedUp(method, source, email))
            else Analytics.getEventTrackers().track(AuthEvent.SuccessfullyLoggedIn(method, source))
            AnalyticsEvents.trackLoggedIn()
            updateUserRegistration.logout()
        }
    }

    private fun trackAge() {
        // Sends the stored birthday value under two keys, one for each analytics platform, spelled
        // differently for each.
        val age = user.birthday
        Analytics.getUserPropertiesTrackers().logAttribute("age" to age, AmplitudePlatform::class)
        Analytics.getUserPropertiesTrackers().logAttribute("Age" to age, MoEngagePlatform::class)
    }

    fun showBirthdayError() {
        mutableBirthdayErrorVisible.value = true
    }

    /**
     * All steps run in order inside one try, so a failure at any step skips the rest, including
     * the preference flags, and the screen gets Error instead of Success.
     */
    fun signup(signupInfo: SignupInfo) {
        viewModelScope.launch {
            val result = try {
                emitEffect { SetUserBirthdayState.Loading }
                signupUser.signUp(signupInfo.email, null, signupInfo.password)
                updateUser(updateUserInfo, user.toMutable())
                performSignedUpProcess(AuthMethod.EmailAuth, signupInfo.email, true)
                trackAge()
                GlobalEventBus.post(UserLoginUpdate(forceUpdate = true))
                preferences.putBoolean("pref_interest_popup", true)
                preferences.putBoolean("pref_like_privacy_tooltip", true)
                SetUserBirthdayState.Success
            } catch (e: BaseDomainException) {
                SetUserBirthdayState.Error(e)
            } catch (e: Throwable) {
                SetUserBirthdayState.Error(e)
            }
            emitEffect { result }
        }
    }

    /**
     * Year, month and day are passed to formatBirthday in that order, with false as its last
     * argument. The try covers only formatting and launching the coroutine; errors inside signup
     * are handled by signup itself.
     */
    fun submit(inputYear: String, inputMonth: String, inputDay: String, signupInfo: SignupInfo) {
        try {
            user.birthday = validateUserBirthdate.formatBirthday(inputYear, inputMonth, inputDay, false)
            signup(signupInfo)
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance()
                .log("user birthday validation failed: ${e.javaClass.simpleName}")
            // Only these two birthdate cases, compared with ==, lead to Invalid. Any other failure
            // sets the birthday error LiveData to false and emits no state.
            if (e == AccountException.BirthdateInvalidException.TooYoung ||
                e == AccountException.BirthdateInvalidException.PreviouslyEnteredInvalid
            ) {
                emitEffect { SetUserBirthdayState.Invalid }
            } else {
                mutableBirthdayErrorVisible.value = false
            }
        }
    }
}
