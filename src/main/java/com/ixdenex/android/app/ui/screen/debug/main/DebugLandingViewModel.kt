/*
 * Backs a debug screen. At creation it builds one row per DebugItem value and fills selected rows
 * with device, auth, channel and country values, fetched on the IO dispatcher. The rows go into a
 * StateFlow, which getDebugRows filters by build type and exposes as LiveData. Other methods write
 * a forced update type to preferences, clear a preloaded API cache, or query the notification
 * source and report the outcome as a DebugAction effect.
 */
package com.ixdenex.android.app.ui.screen.debug.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.BuildConfig
import com.ixdenex.android.app.data.cache.APIPreloader
import com.ixdenex.android.app.ui.screen.feed.core.FeedStaticChannel
import com.ixdenex.android.domain.entity.system.DebugItem
import com.ixdenex.android.domain.usecase.util.DebugInfoProvider
import com.ixdenex.android.mvvm.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.config.CountryInfoProviders
import app.notifications.NotificationCountSource
import preferences.PreferenceStore
import dispatchers.DispatcherProvider
import dagger.Lazy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
internal class DebugLandingViewModel @Inject constructor(
    private val getDebugInfo: DebugInfoProvider,
    private val clearNotifications: NotificationCountSource,
    private val dispatcherProvider: DispatcherProvider,
    private val preferences: PreferenceStore,
    private val apiPreloader: Lazy<APIPreloader>
) : BaseViewModel<DebugAction>() {

    /**
     * Starts empty, so observers see an empty list until loadDataList's coroutine finishes
     * seeding.
     */
    private val debugRows = MutableStateFlow<List<DebugListItem>>(listOf())

    init {
        // Runs at construction, so rows start loading before any observer subscribes.
        loadDataList()
    }

    /**
     * Both force methods write the same key, so whichever runs last decides the stored value.
     */
    fun forceFlexibleUpdate() {
        preferences.putString("pref_force_type", "pref_flexible_update")
    }

    fun forceUpdate() {
        preferences.putString("pref_force_type", "pref_force_update")
    }

    /**
     * Debug info is fetched once per call and may be null, in which case device and auth ids come
     * out as null. Rows with a dynamic value become IDAttached rows, and the order of rows is
     * kept.
     */
    private suspend fun seedDynamicData(debugRow: List<DebugListItem>): List<DebugListItem> {
        return withContext(dispatcherProvider.io()) {
            val debugInfo = getDebugInfo.fetchDebugInfo()
            debugRow.map { item ->
                val debugItem = item.debugItem
                when (debugItem) {
                    DebugItem.DEVICE_ID -> {
                        DebugListItem.IDAttached(
                            debugItem = debugItem,
                            id = debugInfo?.device?.deviceId
                        )
                    }
                    DebugItem.CHANNEL_SWITCHER -> {
                        DebugListItem.IDAttached(
                            debugItem = debugItem,
                            id = FeedStaticChannel.values()
                                .joinToString("\n") {
                                    it.displayName
                                }
                        )
                    }
                    DebugItem.AD_ID -> {
                        DebugListItem.IDAttached(
                            debugItem = debugItem,
                            id = debugInfo?.device?.advertisingId
                        )
                    }
                    DebugItem.AUTH_ID -> {
                        DebugListItem.IDAttached(
                            debugItem = debugItem,
                            id = debugInfo?.auth?.userAuthKey
                        )
                    }
                    DebugItem.FCM_ID -> {
                        DebugListItem.IDAttached(
                            debugItem = debugItem,
                            id = debugInfo?.auth?.pushNotificationKey
                        )
                    }
                    DebugItem.DEVICE_LOCALE_LANGUAGE -> {
                        DebugListItem.IDAttached(
                            debugItem = debugItem,
                            id = CountryInfoProviders
                                .create(true)
                                .getAppId()
                        )
                    }
                    DebugItem.DEVICE_COUNTRY -> {
                        DebugListItem.IDAttached(
                            debugItem = debugItem,
                            id = CountryInfoProviders
                                .create(true)
                                .getBaseUrl()
                        )
                    }
                    DebugItem.DEBUG_RATING_POP_UP -> {
                        DebugListItem.IDAttached(
                            debugItem = debugItem,
                            id = debugInfo?.device?.manufacturer
                        )
                    }
                    else -> {
                        // Items without a dynamic value keep the row they were given, a Generics
                        // row when called from loadDataList.
                        item
                    }
                }
            }
        }
    }

    fun clearNotifications() {
        viewModelScope.launch {
            try {
                // The returned count is discarded, so only whether this call returns or throws
                // decides the effect: DebugActionFirst on return, DebugActionSecond on any
                // Throwable.
                clearNotifications.getUnreadCount()
                emitEffect { DebugAction.DebugActionFirst }
            } catch (e: Throwable) {
                emitEffect { DebugAction.DebugActionSecond }
            }
        }
    }

    fun clearPreloadCache(preloadedType: APIPreloader.PreloadedType) = viewModelScope.launch {
        // apiPreloader is a dagger Lazy, so the preloader is only obtained on the first clear
        // call.
        apiPreloader.get().clear(preloadedType)
    }

    /**
     * Each call maps debugRows into a new flow and LiveData collected in viewModelScope, and the
     * with block returns that LiveData unchanged.
     */
    fun getDebugRows(): LiveData<List<DebugListItem>> =
        with(debugRows.map { items ->
            items.filter {
                // BUILD_TYPE is a compile-time constant, so the same rule applies to every
                // emission, and the filter reruns whenever debugRows emits a new list.
                when (BuildConfig.BUILD_TYPE) {
                    "debug" -> true
                    else -> !it.debugItem.debugOnly
                }
            }
            // show if the build type is Debug
            // Else if it is debugOnly Hide it
        }.asLiveData(viewModelScope.coroutineContext)) {
            this
        }

    /**
     * Seeds from every DebugItem value in enum order and assigns the result in one step, so
     * calling this again replaces all rows.
     */
    fun loadDataList() = viewModelScope.launch {
        debugRows.value = seedDynamicData(
            DebugItem.values().map {
                DebugListItem.Generics(it)
            }
        )
    }

}
