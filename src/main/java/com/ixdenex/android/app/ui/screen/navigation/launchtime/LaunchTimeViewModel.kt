/*
 * Runs the launch screen's startup: it clears user data, emits Idle, fetches the profile for a
 * logged-in user, marks contents ready through a saved-state flag that drives a contents-ready
 * analytics callback, then preloads APIs. A global EmptyEventThree event becomes a Ready effect at
 * any time. getAppUpdateInfo sets showUpdateDialog and emits one effect per update type, and the
 * date and popup helpers keep their state in PreferenceStore.
 */
package com.ixdenex.android.app.ui.screen.navigation.launchtime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import analytics3.AnalyticsEvents
import app.event.EmptyEventThree
import com.ixdenex.android.app.data.cache.APIPreloader
import com.ixdenex.android.app.data.user.UserInfoFlowProvider
import com.ixdenex.android.app.data.user.UserInfoState
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.util.ShownDateChecker
import com.ixdenex.android.component.update.AppUpdateChecker
import com.ixdenex.android.component.update.InAppUpdateCheckerBase
import com.ixdenex.android.domain.usecase.social.user.ClearUserData
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.domain.usecase.util.AppUpdateProvider
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import preferences.PreferenceStore
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import java.time.LocalDate
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LaunchTimeViewModel @Inject constructor(
    private val saveState: SavedStateHandle,
    private val getUserProfile: GetUserProfile,
    private val userInfoReader: UserInfoFlowProvider,
    private val getAppUpdateInfo: AppUpdateProvider,
    private val preferences: PreferenceStore,
    private val inAppUpdateChecker: AppUpdateChecker,
    private val apiPreloader: Lazy<APIPreloader>,
    private val getDynamicPlusIcon: ClearUserData
) : BaseViewModel<LaunchTimeEvent>() {
    private var isResumed: Boolean = false
    /**
     * Stays null until getAppUpdateInfo succeeds; then it is false for IGNORE and true for
     * SKIPPABLE or FORCED.
     */
    var showUpdateDialog: Boolean? = null

    /**
     * Set with postValue, and only at one place: for a logged-out state seen while isResumed is
     * true.
     */
    private val readyToShowContents = MutableLiveData<Boolean>()
    val readyToShowContentsData: LiveData<Boolean>
        get() = readyToShowContents

    /**
     * Backed by the saved-state flag with a false default, so readiness survives process
     * recreation; distinctUntilChanged keeps repeated true writes from notifying again.
     */
    val readyToShowDistinct: LiveData<Boolean>
        get() = saveState.getLiveData(KEY_READY_TO_SHOW_CONTENTS, false).distinctUntilChanged()

    /**
     * The bus listener runs in its own coroutine, so Ready can be emitted while the startup
     * coroutine below is still suspended.
     */
    init {
        GlobalEventBus.listen(EmptyEventThree::class.java)
            .onEach {
                emitEffect { LaunchTimeEvent.Ready }
            }.launchIn(viewModelScope)

        viewModelScope.launch {
            getDynamicPlusIcon.clearUserData()
            emitEffect { LaunchTimeEvent.Idle }

            // A failure in the login check or profile fetch is swallowed so the later steps still
            // run; for a logged-in user the flag is not set here.
            runCatching {
                if (isUserLoggedIn())
                    fetchUserProfileInternal()
                else
                    saveState[KEY_READY_TO_SHOW_CONTENTS] = true
            }

            // launchIn(this) collects as a child coroutine, so preloadApis does not wait on this
            // flow; every state except logged-out-while-resumed sets the saved flag.
            userInfoReader.getUserInfoFlow()
                .onEach {
                    if (it is UserInfoState.LoggedOut && isResumed)
                        readyToShowContents.postValue(true)
                    else
                        saveState[KEY_READY_TO_SHOW_CONTENTS] = true
                }.launchIn(this)

            // Only true passes, so with the distinct source the analytics callback fires once per
            // change from false to true.
            readyToShowDistinct
                .asFlow()
                .filter { it }
                .onEach { Analytics.getUiStateHandlers().onContentsReady() }
                .launchIn(this)

            preloadApis()
        }
    }

    private suspend fun fetchUserProfileInternal() {
        // The profile is tracked only when the call returns non-null.
        getUserProfile(getUserProfile, null)?.let { AnalyticsEvents.trackUserProfile(it) }
    }

    /**
     * Uses the system default time zone; toString gives the ISO-8601 day string the save methods
     * store.
     */
    private fun getToday() = LocalDate.now()

    /**
     * Lazy defers building the preloader until here; failures are logged, not rethrown.
     */
    private suspend fun preloadApis() {
        runCatching {
            apiPreloader.get().preload()
        }.onFailure { Logger.error(it) }
    }

    fun getAppUpdateInfo() {
        viewModelScope.launch {
            // If fetching or classifying the update throws, nothing is emitted and
            // showUpdateDialog keeps its value.
            runCatching {
                val appUpdateInfo = getAppUpdateInfo.fetchAppUpdateInfo()

                when (inAppUpdateChecker.determineUpdateType(appUpdateInfo)) {
                    InAppUpdateCheckerBase.UpdateType.IGNORE -> {
                        showUpdateDialog = false
                        emitEffect { LaunchTimeEvent.Completed }
                    }
                    InAppUpdateCheckerBase.UpdateType.SKIPPABLE -> {
                        showUpdateDialog = true
                        emitEffect { LaunchTimeEvent.Failed }
                    }
                    InAppUpdateCheckerBase.UpdateType.FORCED -> {
                        showUpdateDialog = true
                        emitEffect { LaunchTimeEvent.Loading }
                    }
                }
            }
        }
    }

    /**
     * Passes the day stored by saveFlexibleForceUpdateDate to ShownDateChecker.isDueAfterWeek;
     * isForceUpdateToday does the same with its own key and isDueAfterDay.
     */
    fun isFlexibleForceUpdateToday(): Boolean {
        val day = preferences.getString(PREFERENCE_LAST_DAY_OF_FLEXIBLE_FORCE_UPDATE)
        return ShownDateChecker.isDueAfterWeek(day)
    }

    fun isForceUpdateToday(): Boolean {
        val day = preferences.getString(PREFERENCE_LAST_DAY_OF_FORCE_UPDATE)
        return ShownDateChecker.isDueAfterDay(day)
    }

    fun resetInterestPopup() {
        preferences.putBoolean(PREFERENCE_INTERESTS_POPUP, false)
    }

    fun isInterestPopupShown(): Boolean {
        return preferences.getBoolean(PREFERENCE_INTERESTS_POPUP)
    }

    fun saveFlexibleForceUpdateDate() {
        preferences.putString(PREFERENCE_LAST_DAY_OF_FLEXIBLE_FORCE_UPDATE, getToday().toString())
    }

    fun saveForceUpdateDate() {
        preferences.putString(PREFERENCE_LAST_DAY_OF_FORCE_UPDATE, getToday().toString())
    }

    fun fetchUserProfile() {
        // Same fetch as at startup; errors are swallowed, so callers never see them.
        viewModelScope.launch { runCatching { fetchUserProfileInternal() } }
    }

    companion object {
        /**
         * Stored in SavedStateHandle, while the three keys below live in PreferenceStore and
         * outlast this view model.
         */
        private const val KEY_READY_TO_SHOW_CONTENTS = "is_ready_to_show_contents"
        private const val PREFERENCE_LAST_DAY_OF_FLEXIBLE_FORCE_UPDATE = "pref_last_day_of_flexible_force_update"
        private const val PREFERENCE_LAST_DAY_OF_FORCE_UPDATE = "pref_last_day_of_force_update"
        private const val PREFERENCE_INTERESTS_POPUP = "pref_interest_popup"
    }
}
