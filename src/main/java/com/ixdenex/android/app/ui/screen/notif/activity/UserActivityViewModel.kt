/*
 * Keeps the notification screen's state in step with login state and notification events. After a
 * login check, loadNotifications reads the local cache, refreshes through getNotifications, then
 * saves the result or clears the cache. It keeps only supported verbs, maps them to UI items and
 * publishes them into viewState, which the UI observes as LiveData. Later calls append older
 * pages, or prepend or merge newer items; when no new items arrive, an unseen-count event is
 * posted instead. Follow toggles change the matching item first and roll it back if the call
 * throws, then report the error as a FollowResult effect.
 */
package com.ixdenex.android.app.ui.screen.notif.activity

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.usecase.social.auth.SocialSessionReader
import com.ixdenex.android.app.data.event.NotificationHandleEvent
import app.event.ClearNotificationsEvent
import app.event.UserLoginUpdate
import app.event.UserLogoutUpdate
import app.analytics.events.UserActionEvent
import app.data.store.LocalDataSource
import app.notification.NotificationMapper
import app.notification.NotificationUiModel
import app.notifications.NotificationLoader
import app.notifications.NotificationView
import com.ixdenex.android.app.util.JobRegistry
import analytics.Analytics
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.entity.social.notifications.NotificationInfo
import com.ixdenex.android.domain.usecase.social.notifications.Trigger
import com.ixdenex.android.domain.usecase.social.user.GetUser
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class UserActivityViewModel @Inject constructor(
    private val cache: LocalDataSource,
    private val getNotifications: NotificationLoader,
    private val getUserLoginState: SocialSessionReader,
    private val followUser: GetUser,
    private val unfollowUser: RemoveFollower,
    private val mapper: NotificationMapper,
    private val notificationPermissionManager: NotificationView,
    private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<FollowResult>() {

    companion object {}

    /**
     * Written only by checkUserLoginState, so it reflects the most recent login check.
     */
    private val loggedInMutable = MutableLiveData<Boolean>()
    val loggedIn: LiveData<Boolean> = loggedInMutable

    /**
     * The ViewState's inner value stays null until a model is emitted. The methods that patch the
     * list in place do nothing while it is null.
     */
    private val viewState = MutableViewStateFlow<NotificationUiModel>()
    val viewStateLiveData: LiveData<ViewState<NotificationUiModel>> = viewState.asLiveData()
    private val jobTracker: JobRegistry = JobRegistry()
    /**
     * Cleared before the first load. Nothing in this class sets it back to true, so repeated login
     * events refresh loggedIn without reloading the list.
     */
    var shouldLoad: Boolean = true

    /**
     * Checks login once at creation. It then listens to three bus events for as long as
     * viewModelScope lives.
     */
    init {
        checkUserLoginState()
        GlobalEventBus.listen(ClearNotificationsEvent::class.java)
            .onEach {
                // A clear event triggers a quiet fetch of new items rather than a full reload.
                loadNewNotificationsSilently()
            }
            .launchIn(viewModelScope)
        GlobalEventBus.listen(UserLogoutUpdate::class.java)
            .onEach {
                checkUserLoginState()
            }
            .launchIn(viewModelScope)
        GlobalEventBus.listen(UserLoginUpdate::class.java)
            .onEach {
                checkUserLoginState()
            }
            .launchIn(viewModelScope)
    }

    private fun checkUserLoginState() {
        viewModelScope.launch {
            val loggedIn = getUserLoginState.isLoggedIn()
            loggedInMutable.value = loggedIn
            if (loggedIn) {
                if (shouldLoad) {
                    shouldLoad = false
                    loadNotifications()
                }
            } else {
                // When logged out, the list is replaced with an empty one and hasMore is set to
                // false, so no stale items stay visible.
                viewState.update { NotificationUiModel(emptyList(), false) }
            }
        }
    }

    /**
     * Keeps an item only if its verb string equals the verb of some NotificationVerb entry.
     * Unknown verbs are dropped, and an empty input gives an empty list.
     */
    private fun filterSupportedVerbs(list: List<Notification>) = list.filter {
        Notification.NotificationVerb.values().any { verb ->
            verb.verb == it.verb
        }
    }

    /**
     * Updates the item optimistically before any network call. For example, with followState true
     * the row shows following at once. If a call then throws, the row is set back to false and
     * UpdateFollowError is emitted with the username. The local update runs in its own launched
     * coroutine, so it is not awaited and its own failures do not reach this catch.
     */
    fun updateFollow(username: String, id: String, followState: Boolean) {
        viewModelScope.launch {
            try {
                internalUpdateFollowState(id, followState)
                when (followState) {
                    true -> {
                        // In the follow branch, the user is fetched only to supply its id to the
                        // Follow analytics event. A null user gives a null id.
                        val user = followUser.getUser(username)
                        Analytics.getEventTrackers().track(
                            UserActionEvent.Follow(
                                user?.id,
                                Source.FollowAction.Notification
                            )
                        )
                    }
                    else -> {
                        // The unfollow branch records an Unfollow event before the call.
                        // UnfollowSuccess is recorded only if removeFollower returns without
                        // throwing.
                        trackUnfollowFailed(username)
                        unfollowUser.removeFollower(username)
                        trackUnfollowSuccess(username)
                    }
                }
            } catch (e: Throwable) {
                internalUpdateFollowState(id, !followState)
                emitEffect { FollowResult.UpdateFollowError(e, username) }
            }
        }
    }

    /**
     * Swaps in a copy at the same index, so the item keeps its position in the list. An unknown id
     * or a null state leaves everything unchanged.
     */
    private fun internalUpdateFollowState(id: String, followState: Boolean) =
        viewModelScope.launch(dispatcherProvider.main()) {
            val state = viewState.value
            state.value?.let { result ->
                val index = result.notifications.indexOfFirst { it.id == id }
                if (index != -1) {
                    val list = result.notifications.toMutableList()
                    val item = list[index].copy(following = followState)
                    list.removeAt(index)
                    list.add(index, item)
                    viewState.update {
                        result.copy(notifications = list)
                    }
                }
            }
        }

    /**
     * Fetches NEW items with silentLoad set to true. If any arrive, they are merged with the
     * current items through mapper.mergeWithOld, and the third constructor argument is set to
     * true. If none arrive, only the unseen count is broadcast.
     */
    private fun loadNewNotificationsSilently() {
        viewModelScope.launch(dispatcherProvider.main()) {
            val notification = getNotifications.execute(LoadListAction.NEW, silentLoad = true)
            val isNotEmpty = notification.list.isNotEmpty()
            if (isNotEmpty) {
                val state = viewState.value
                // If no model has been emitted yet, the fetched items are discarded.
                state.value?.let { result ->
                    // Merge new notifications into the current ones
                    val notifications = filterSupportedVerbs(notification.list)
                    val uiModelList = result.notifications.toMutableList()
                    val modelsList = mapper.toNotificationItems(notifications)
                    val finalList = mapper.mergeWithOld(modelsList, uiModelList)
                    viewState.update {
                        NotificationUiModel(
                            finalList,
                            notification.hasMore,
                            true
                        )
                    }
                }
            } else {
                GlobalEventBus.post(
                    NotificationHandleEvent(
                        NotificationHandleEvent.Action.NEW_NOTIFICATION_RECEIVED,
                        notification.notificationInfo.unseenCount
                    )
                )
            }
        }
    }

    private fun trackUnfollowSuccess(username: String) {
        Analytics.getEventTrackers().track(
            UserActionEvent.UnfollowSuccess(Source.UnfollowFrom.Notifications, username)
        )
    }

    private fun trackUnfollowFailed(username: String) {
        Analytics.getEventTrackers().track(
            UserActionEvent.Unfollow(Source.UnfollowFrom.Notifications, username)
        )
    }

    /**
     * Drops the item whose appeal was submitted. An unknown id or a null state changes nothing.
     */
    fun bannedAppealSubmitted(id: String) = viewModelScope.launch(dispatcherProvider.main()) {
        val state = viewState.value
        state.value?.let {
            // Find the item in the current data
            val index = it.notifications.indexOfFirst { item -> item.id == id }
            if (index != -1) {
                // Remove item
                val list = it.notifications.toMutableList()
                list.removeAt(index)
                viewState.update { it?.copy(notifications = list) }
            }
        }
    }

    /**
     * Resets the list to empty with hasMore set to false.
     */
    fun clearInternalNotification() {
        viewModelScope.launchAndEmit(viewState) {
            NotificationUiModel(emptyList(), false)
        }
    }

    /**
     * Blocks the calling thread until the IO work finishes. With ignoreCachedResult set to true,
     * it deletes the cached list and info and returns an empty list with a default
     * NotificationInfo. The "notifications" tag matches the one that loadNotifications saves
     * under.
     */
    fun getCacheNotification(ignoreCachedResult: Boolean): Pair<List<Notification>, NotificationInfo> {
        val notifications = arrayListOf<Notification>()
        var notificationInfo = NotificationInfo()
        // Fetch from local storage
        runBlocking(Dispatchers.IO) {
            if (!ignoreCachedResult) {
                notifications.addAll(cache.getNotifications(tag = "notifications"))
                notificationInfo = cache.getNotificationInfo()
            } else {
                cache.deleteNotifications("notifications")
                cache.clearNotificationInfo()
            }
        }
        return (notifications to notificationInfo)
    }

    /**
     * Fetches a MORE page and appends it after the current items. Existing items are not filtered
     * or mapped again. If no model exists yet, the page stands alone. For example, old [a,b] plus
     * page [c] gives [a,b,c], with hasMore taken from the page.
     */
    fun loadMoreNotifications() {
        val job = viewModelScope.launchAndEmit(viewState) {
            val notification = getNotifications.execute(LoadListAction.MORE, silentLoad = false)

            // Append new notifications
            val notifications = filterSupportedVerbs(notification.list)
            val localModelList =
                viewState.value.value?.notifications ?: emptyList()
            val modelsList = mapper.toNotificationItems(notifications)
            val finalList = localModelList + modelsList
            val model = NotificationUiModel(
                notifications = finalList,
                hasMore = notification.hasMore,
            )
            jobTracker.cancel("LoadMoreNotifications")
            model
        }
        jobTracker.register("LoadMoreNotifications", job)
    }

    /**
     * Non-silent NEW fetch. An unseen count above zero fires the UserReadNotification trigger. New
     * items are simply prepended without merging, so new [c,d] on top of old [a,b] gives
     * [c,d,a,b]. Unlike the silent path, the third model argument is left at its default.
     */
    fun loadNewNotifications() {
        viewModelScope.launch {
            val result = getNotifications.execute(LoadListAction.NEW, silentLoad = false)
            if (result.notificationInfo.unseenCount > 0) {
                notificationPermissionManager.handleTrigger(Trigger.UserReadNotification)
            }

            val isEmpty = result.list.isEmpty()
            if (isEmpty) {
                GlobalEventBus.post(
                    NotificationHandleEvent(
                        NotificationHandleEvent.Action.NEW_NOTIFICATION_RECEIVED,
                        result.notificationInfo.unseenCount
                    )
                )
            } else {
                val state = viewState.value
                state.value?.let { value ->
                    // Prepend new notifications
                    val notifications = filterSupportedVerbs(result.list)
                    val newList = mapper.toNotificationItems(notifications)
                    val oldList = value.notifications
                    val finalList = newList + oldList
                    viewState.update {
                        NotificationUiModel(notifications = finalList, hasMore = result.hasMore)
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher, so the blocking cache read inside does not block the main thread.
     * The cached list and info are passed into the REFRESH call.
     */
    fun loadNotifications() {
        val job = viewModelScope.launchAndEmit(
            viewState,
            context = dispatcherProvider.io(),
        ) {
            // Passing false reads the cache without deleting it.
            val cacheNotiList = getCacheNotification(false)

            val notification = getNotifications.execute(
                LoadListAction.REFRESH,
                cacheNotiList,
                false
            )
            // These two checks exclude each other. The fresh list is either written to the cache
            // or the cache is wiped, never both.
            if (!notification.shouldClearCache) {
                saveLoadNotifications(
                    "notifications",
                    notification.list,
                    notification.notificationInfo
                )
            }
            if (notification.shouldClearCache) {
                cache.deleteNotifications("notifications")
                cache.clearNotificationInfo()
            }
            if (notification.notificationInfo.unseenCount > 0) {
                notificationPermissionManager.handleTrigger(Trigger.UserReadNotification)
            }

            // Only the filtered and mapped items are shown, while the cache keeps the full
            // unfiltered list saved above.
            val notifications = filterSupportedVerbs(notification.list)
            val modelsList = mapper.toNotificationItems(notifications)
            val model = NotificationUiModel(
                notifications = modelsList,
                hasMore = notification.hasMore
            )
            jobTracker.cancel("LoadNotifications")

            // Explicitly return model
            model
        }
        jobTracker.register("LoadNotifications", job)
    }

    /**
     * Deletes first, then saves, so the tag's stored list is replaced rather than appended to. It
     * is launched without waiting, so the caller continues before the write finishes. The info is
     * saved without a tag.
     */
    fun saveLoadNotifications(tagName: String, list: List<Notification>, info: NotificationInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            // Clear local database
            cache.deleteNotifications(tag = tagName)
            // Update local database
            cache.saveNotifications(tag = tagName, notifications = list)
            cache.saveNotificationInfo(info = info)
        }
    }
}
