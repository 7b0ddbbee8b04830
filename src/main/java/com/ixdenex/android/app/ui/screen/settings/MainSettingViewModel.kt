/*
 * Builds and holds the state of a settings screen: setDefaultUiState assembles one
 * MainSettingUiModel from debug info, the current user, login status, cache size and the stored
 * user id, and the model is exposed as LiveData next to a separate feedback-dialog state.
 * Listeners started in init turn password-type updates into effects and refresh the cache size.
 * The public methods clear the cache, log out and send or request feedback. Most updates copy the
 * model read earlier, so they rely on setDefaultUiState having run; before that they pass null to
 * update.
 */
package com.ixdenex.android.app.ui.screen.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.AuthEvent
import events.CacheSizeRefresh
import app.event.PasswordTypeUpdate
import app.event.UserLogoutUpdate
import analytics.Analytics
import analytics3.AnalyticsEvents
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.util.AppInfo
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.entity.system.DebugInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.auth.AuthStatusUseCase
import com.ixdenex.android.domain.usecase.social.auth.SkipLoginChecker
import com.ixdenex.android.domain.usecase.social.auth.executeCoroutine
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackSuggester
import com.ixdenex.android.domain.usecase.social.feedback.executeCoroutine
import com.ixdenex.android.domain.usecase.util.CacheSizeSource
import com.ixdenex.android.domain.usecase.util.CompletableTask
import com.ixdenex.android.domain.usecase.util.DataFetcher
import com.ixdenex.android.domain.usecase.util.DebugInfoProvider
import com.ixdenex.android.domain.usecase.util.FeedbackSender
import com.ixdenex.android.domain.usecase.util.NamedValueSink
import com.ixdenex.android.domain.usecase.util.executeCoroutine
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import social.sessions.SocialAccountSession
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class MainSettingViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val logoutUser: AuthStatusUseCase,
    private val loadUserPreferences: DataFetcher<Any>,
    private val saveUserPreferences: NamedValueSink<Any>,
    private val clearCache: CompletableTask,
    private val getDebugInfo: DebugInfoProvider,
    private val getCacheInfo: CacheSizeSource,
    private val sendTextFeedback: FeedbackSender,
    private val feedbackSuggestion: FeedbackSuggester,
    private val canSkipLogin: SkipLoginChecker,
    private val socialPlatforms: Set<@JvmSuppressWildcards SocialAccountSession>
) : BaseViewModel<SettingsEvent>() {
    /**
     * The flow holds a ViewState, so value.value is the model itself, or null until the first
     * update.
     */
    private val uiState = MutableViewStateFlow<MainSettingUiModel>()
    val uiStateLiveData: LiveData<ViewState<MainSettingUiModel>> = uiState.asLiveData()

    /**
     * The first part is the suggestion result, or Unit after sending text. The second part is true
     * after each new result and is set to false by setFeedbackDialogAsShown.
     */
    private val feedbackDialogState = MutableViewStateFlow<Pair<Any, Boolean>>()
    val feedbackDialogLiveData: LiveData<ViewState<Pair<Any, Boolean>>> = feedbackDialogState.asLiveData()

    init {
        // Each posted PasswordTypeUpdate becomes a ChangedPasswordSuccess effect with its password
        // type, for as long as viewModelScope is active.
        GlobalEventBus.listen(PasswordTypeUpdate::class.java)
            .onEach { update ->
                emitEffect { SettingsEvent.ChangedPasswordSuccess(update.passwordType) }
            }
            .launchIn(viewModelScope)

        // Recomputes the cache size whenever a CacheSizeRefresh event is posted, leaving every
        // other field of the model as it is.
        GlobalEventBus.listen(CacheSizeRefresh::class.java)
            .onEach {
                // The state is read after awaiting the cache size, so changes made during the
                // await are kept. With no state yet, the update is skipped.
                val size = getCacheInfo.executeCoroutine()
                val previousValue = uiState.value.value ?: return@onEach
                uiState.update {
                    previousValue.copy(
                        cachedDataSize = size
                    )
                }
            }
            .launchIn(viewModelScope)

        viewModelScope.launch {
            setDefaultUiState()
            // Read right after the default state is built, so this is normally that fresh model.
            val oldValue = uiState.value.value
            // Shuffle is read only for logged-in users. Example: logged in with "shuffle_enabled"
            // stored as true gives enableShuffle true and shouldLoadShuffleState false. Logged out
            // gives null, so both fields keep their default values.
            val loggedIn = oldValue?.isLoggedIn == true
            val enableShuffle = if (loggedIn) isShuffleEnabled() else null
            uiState.update {
                oldValue?.copy(
                    shouldLoadShuffleState = if (enableShuffle != null) {
                        false
                    } else {
                        oldValue.shouldLoadShuffleState
                    },
                    enableShuffle = enableShuffle ?: oldValue.enableShuffle
                )
            }
        }
    }

    private fun checkForceRouteToLoginNeeded() {
        // The model is read before the check, so the copy below keeps the fields as they were at
        // this point.
        val previousValue = uiState.value.value
        var skipLogin = false
        // skipLogin stays false unless the listener is called before checkSkipLogin returns.
        canSkipLogin.checkSkipLogin(object : SkipLoginChecker.SkipLoginListener {
            override fun onResult(result: Boolean) {
                // canSkipLogin stores the listener's result.
                skipLogin = result
            }
        })

        uiState.update {
            previousValue?.copy(
                isCalledSkipLogin = true,
                canSkipLogin = skipLogin
            )
        }
    }

    private fun signOutSocialPlatforms() {
        // Signs out every injected session. An empty set does nothing.
        socialPlatforms.forEach { it.signOut() }
    }

    private fun isShuffleEnabled(): Boolean {
        // Returns false when nothing is delivered before fetch returns, or when the stored value
        // is not a Boolean.
        var value = false
        loadUserPreferences.fetch(
            "shuffle_enabled",
            object : DataFetcher.DataCallback<Any?> {
                override fun onData(data: Any?) {
                    if (data is Boolean) {
                        value = data
                    }
                }
            }
        )
        return value
    }

    private suspend fun setDefaultUiState() {
        // shouldLoadDebugInfo is true only when fetchDebugInfo throws. In that case debugInfo
        // stays null. Any Throwable is caught.
        var debugInfo: DebugInfo? = null
        val shouldLoadDebugInfo = try {
            debugInfo = getDebugInfo.fetchDebugInfo()
            false
        } catch (e: Throwable) {
            true
        }

        val user = getCurrentUser()
        // isDebug is true for any dev build, and also for staff users on other builds.
        val isDebug = if (user != null) user.isStaff || AppInfo.getInstance().isDevBuild
            else AppInfo.getInstance().isDevBuild

        // Calculate cache size
        val cachedSize = getCacheInfo.executeCoroutine()

        uiState.update {
            // Replaces the whole model, so any values set earlier are dropped.
            MainSettingUiModel(
                user = user,
                shouldLoadDebugInfo = shouldLoadDebugInfo,
                debugInfo = debugInfo,
                isDebug = isDebug,
                isLoggedIn = isUserLoggedIn(),
                cachedDataSize = cachedSize,
                userId = AppPreferences.getInstance().getPreferences()
                    .getString("pref_user_id", "").orEmpty()
            )
        }
    }

    fun clearCache() {
        // Captured before the coroutine starts, so both callbacks write over any model changes
        // made while the task runs.
        val previousValue = uiState.value.value
        viewModelScope.launch {
            // Measured before clearing so that onError can put back the size that was shown.
            val originalSize = getCacheInfo.executeCoroutine()
            clearCache.start(object : CompletableTask.TaskListener {
                override fun onError(e: BaseDomainException) {
                    uiState.update {
                        previousValue?.copy(
                            cachedDataSize = originalSize
                        )
                    }
                    // A failure emits Dismissed. A success emits Cancelled.
                    emitEffect { SettingsEvent.Dismissed }
                }

                override fun onComplete() {
                    // On success the extra cache size preference is switched off and the size is
                    // shown as 0.
                    saveUserPreferences.put("use_extra_cache_size", false)
                    uiState.update {
                        previousValue?.copy(
                            cachedDataSize = 0L
                        )
                    }
                    emitEffect { SettingsEvent.Cancelled }
                }
            })
        }
    }

    fun isLikedTabAllowed(): Boolean {
        // Always use the current user profile
        val user = getCurrentUser()
        val privacy = user?.likedTabPrivacy

        // Privacy values 1 and 2 block the tab. A null user or any other value allows it. Example:
        // 0 gives true and 2 gives false.
        return privacy != 1 && privacy != 2
    }

    fun logout() {
        viewModelScope.launch {
            // Tracked before the logout call, so the event is recorded even when logout then
            // fails.
            Analytics.getEventTrackers().track(AuthEvent.LogOutEvent)
            // If the logout call throws, none of the local cleanup runs. Any cleanup step that throws
            // skips the later steps without notice.
            try {
                logoutUser.executeCoroutine()
                try {
                    AnalyticsEvents.trackLoggedOut()
                    Analytics.getUserIdentityHandlers().onUserIdentified(null)
                    AppPreferences.getEditor().remove("pref_user_id").apply()
                    AppPreferences.getEditor().remove("KEY_VERIFICATION_EMAIL_LAST_SENT").apply()
                    signOutSocialPlatforms()
                    GlobalEventBus.post(UserLogoutUpdate())
                    // Runs last, after the stored ids have been removed and the logout has been
                    // posted.
                    checkForceRouteToLoginNeeded()
                } catch (e: Throwable) {}
            } catch (e: Throwable) {}
        }
    }

    fun postFeedbackSuggestion(text: String) {
        // The returned pair becomes the new feedback dialog state. Its second part is true, which
        // marks a fresh result.
        viewModelScope.launchAndEmit(feedbackDialogState) {
            val suggestion = feedbackSuggestion.executeCoroutine(text)
            Pair(suggestion, true)
        }
    }

    fun sendTextFeedback(text: String) {
        viewModelScope.launchAndEmit(feedbackDialogState) {
            sendTextFeedback.sendFeedback(text)
            // Sending produces no value, so Unit stands in the first slot.
            Pair(Unit, true)
        }
    }

    fun setFeedbackDialogAsShown() {
        val previousValue = feedbackDialogState.value.value
        // Keeps the first part and sets the flag to false. With no state yet, null is passed.
        feedbackDialogState.update {
            previousValue?.copy(second = false)
        }
    }
}
