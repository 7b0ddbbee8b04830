/*
 * Keeps the bottom navigation's notification total, request badge, plus-icon visibility and
 * pending-draft flow, and sends navigation effects through BaseViewModel's emitEffect. The unseen
 * count from NotificationLoader and the inbox loader's unseen count are kept in two fields.
 * refreshTotal posts their sum, so whichever load finishes last publishes a total that includes
 * both. The init block subscribes to GlobalEventBus events for login, logout, notifications,
 * loading and bar visibility. Those subscriptions run in viewModelScope and stop when the view
 * model is cleared.
 */
package com.ixdenex.android.app.ui.screen.navigation

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.analytics.EventDispatcher
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.event.ClearNotificationsEvent
import bus.LoadingUpdate
import app.event.NotificationUpdate
import app.event.UserLoginUpdate
import app.event.UserLogoutUpdate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.data.event.NotificationHandleEvent
import com.ixdenex.android.app.data.usecase.social.notifications.NotificationLoader as InboxNotificationLoader
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.domain.social.notification.pojo.NotificationState
import com.ixdenex.android.app.ui.screen.feed.main.FeedEvent
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.Outcome
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.usecase.social.channels.LoadChannelRequestsUseCase
import com.ixdenex.android.domain.usecase.social.channels.awaitRequests
import com.ixdenex.android.domain.usecase.social.user.ClearUserData
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import app.editor.data.DraftRepository
import app.editor.data.saveDraftAwait
import app.analytics.events.MainCtaEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import app.notifications.NotificationCountSource
import app.notifications.NotificationLoader
import status.CheckNotificationsStateUseCase
import app.data.store.LocalDataSource

@HiltViewModel
class BottomNavHostViewModel @Inject constructor(
    private val getNotifications: NotificationLoader,
    private val getInboxNotifications: InboxNotificationLoader,
    private val checkNotificationsState: CheckNotificationsStateUseCase,
    private val clearNotificationsInteractor: NotificationCountSource,
    private val getUserChannelCollabRequestList: LoadChannelRequestsUseCase,
    private val cache: LocalDataSource,
    private val prepareDraft: DraftRepository,
    private val getDynamicPlusIcon: ClearUserData,
    private val eventTracker: EventDispatcher,
) : BaseViewModel<NavigationEvent>() {

    /**
     * Set by loadNotifications or by a NEW_NOTIFICATION_RECEIVED event, and added to
     * channelRequestCount in refreshTotal.
     */
    private var unseenNotificationCount: Int = 0
    /**
     * Filled only by loadInbox from the inbox loader's unseen count. fetchChannelRequestCount
     * drives requestBadge instead and never writes this field.
     */
    private var channelRequestCount: Int = 0

    /**
     * Holds Empty while loadNotifications is running and Success with the summed count otherwise.
     * Logout posts Success(0).
     */
    val notificationCountLiveData = MutableLiveData<Outcome<Int>>()
    val notificationStateLiveData = MutableLiveData<NotificationState>()

    /**
     * Starts visible and follows FeedEvent.BottomNavigationBarVisibility events.
     */
    private val plusIconVisibleLiveData = MutableLiveData(true)
    val plusIconVisible: LiveData<Boolean> = plusIconVisibleLiveData

    /**
     * Holds either an empty string, a count from 1 to 9, or "9+".
     */
    private val requestBadgeLiveData = MutableLiveData("")
    val requestBadge: LiveData<String> = requestBadgeLiveData

    var pendingBadgeCount: Int? = null

    /**
     * Uses postValue, so it can be called from any dispatcher; for example, 3 unseen plus 2 inbox
     * posts Success(5).
     */
    private fun refreshTotal() {
        Logger.log("Messaging : postTotal : ${unseenNotificationCount + channelRequestCount}")
        notificationCountLiveData.postValue(Outcome.Success(unseenNotificationCount + channelRequestCount))
    }

    /**
     * Only clears the field and posts nothing, so the displayed total changes on the next
     * refreshTotal.
     */
    fun resetUnseenNotificationCount() {
        unseenNotificationCount = 0
    }

    init {
        GlobalEventBus.listen(FeedEvent.BottomNavigationBarVisibility::class.java).map {
            it.isVisible
        }.onEach { visible ->
            setPlusIconVisible(visible)
        }.launchIn(viewModelScope)

        // The event's content is ignored; every LoadingUpdate emits the same Loading effect.
        GlobalEventBus.listen(LoadingUpdate::class.java).onEach { event ->
            emitEffect { NavigationEvent.Loading }
        }.launchIn(viewModelScope)

        // Listen to notification handler event
        GlobalEventBus.listen(NotificationHandleEvent::class.java).onEach { event ->
            when (event.action) {
                NotificationHandleEvent.Action.NEW_NOTIFICATION_RECEIVED -> {
                    // Stores the event's unseen count and posts it together with channelRequestCount.
                    unseenNotificationCount = event.unseenCount
                    refreshTotal()
                    notificationStateLiveData.postValue(NotificationState(NotificationState.State.NEW_UNREAD_NOTIFICATIONS))
                }
                // After 500 ms the unseen count is zeroed and the inbox is reloaded. With 4 unseen
                // and 2 inbox items, the total posted afterwards is 2.
                NotificationHandleEvent.Action.DISPLAY_NOTIFICATION_LIST,
                NotificationHandleEvent.Action.REFRESH_NOTIFICATION_LIST -> {
                    Handler().postDelayed({
                        resetUnseenNotificationCount()
                        loadInbox()
                    }, 500)
                }
                else -> { /* no-op */ }
            }
        }.launchIn(viewModelScope)

        // Refreshes only the request badge, not the notification total.
        GlobalEventBus.listen(NotificationUpdate::class.java).onEach {
            fetchChannelRequestCount()
        }.launchIn(viewModelScope)

        // The badge is set with setValue, so this collector must run on the main thread. The
        // stored counts are left as they are, so a later refreshTotal posts their sum again.
        GlobalEventBus.listen(UserLogoutUpdate::class.java).onEach {
            requestBadgeLiveData.value = ""
            notificationCountLiveData.postValue(Outcome.Success(0))
        }.launchIn(viewModelScope)

        GlobalEventBus.listen(UserLoginUpdate::class.java).onEach {
            loadNotifications()
            fetchChannelRequestCount()
        }.launchIn(viewModelScope)

        GlobalEventBus.listen(ClearNotificationsEvent::class.java).onEach {
            loadNotifications()
        }.launchIn(viewModelScope)
    }

    fun setPlusIconVisible(visible: Boolean) {
        plusIconVisibleLiveData.postValue(visible)
    }

    /**
     * Returns null when the "dynamic_icon" preference has never been stored.
     */
    fun getDynamicPlusIcon(): String? {
        return AppPreferences.getSharedPreferences().getString("dynamic_icon", null)
    }

    /**
     * Posting Empty first marks the load as in progress. If execute throws, the exception is
     * recorded in Crashlytics and Empty stays posted.
     */
    fun loadNotifications() {
        viewModelScope.launch {
            try {
                notificationCountLiveData.postValue(Outcome.Empty())
                val result = getNotifications.execute(
                    LoadListAction.REFRESH,
                    silentLoad = false
                )

                unseenNotificationCount = result.notificationInfo.unseenCount

                refreshTotal()
                notificationStateLiveData.postValue(
                    checkNotificationsState.checkState(result)
                )
            } catch (ex: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    /**
     * Runs on IO, and runCatching swallows any failure.
     */
    fun clearNotifications() = viewModelScope.launch(Dispatchers.IO) {
        runCatching { clearNotificationsInteractor.getUnreadCount() }
    }

    /**
     * A null draft does nothing. pendingExport is cleared on the object synchronously, before the
     * delete runs on Default.
     */
    fun discardPendingDraft(draft: Draft?) {
        draft?.let {
            it.metadata.pendingExport = false
            viewModelScope.launch(Dispatchers.Default) {
                cache.deleteDraft(it)
            }
        }
    }

    fun loadInbox() {
        viewModelScope.launch {
            try {
                val result = getInboxNotifications.execute(
                    action = LoadListAction.REFRESH,
                    silentLoad = false
                )
                channelRequestCount = result.notificationInfo.unseenCount
                refreshTotal()
                // If inbox items remain, the state is SAME_UNREAD; if neither count is set, it is
                // NO_UNREAD. With inbox 0 and unseen 3, no state is posted and the previous one
                // stays.
                if (channelRequestCount > 0) {
                    notificationStateLiveData.postValue(NotificationState(NotificationState.State.SAME_UNREAD_NOTIFICATIONS))
                } else if (unseenNotificationCount == 0) {
                    notificationStateLiveData.postValue(NotificationState(NotificationState.State.NO_UNREAD_NOTIFICATIONS))
                }
            } catch (ex: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    /**
     * Guests get the unseen count zeroed instead of a load. The inbox is loaded either way, and
     * the loads run in separate coroutines that may finish in either order.
     */
    fun refresh() {
        if (isUserLoggedIn()) {
            loadNotifications()
        } else {
            clearNotifications()
            unseenNotificationCount = 0
        }
        loadInbox()
    }

    /**
     * A null draft ends at once. On success the saved draft goes to the editor; on any failure the
     * original draft is returned with the error.
     */
    fun resumePendingDraft(draft: Draft?) = viewModelScope.launch(Dispatchers.IO) {
        draft ?: return@launch
        runCatching {
            val persisted = prepareDraft.saveDraftAwait(draft)
            emitEffect { NavigationEvent.NavigateToEditor(persisted) }
        }.onFailure { ex ->
            emitEffect { NavigationEvent.ErrorProcessingDraft(draft, ex) }
        }
    }

    /**
     * viewModelScope runs on the main dispatcher, which the setValue calls below need.
     */
    fun fetchChannelRequestCount() = viewModelScope.launch {
        try {
            if (!isUserLoggedIn()) {
                // Guests get no request badge; clear any stale value.
                requestBadgeLiveData.value = ""
                return@launch
            }
            // Only the first element of the returned pair is used.
            val requests = getUserChannelCollabRequestList.awaitRequests(LoadListAction.REFRESH).first
            // Requests without a user are not counted.
            val activeRequests = requests.filter { it.user != null }
            // For example, 12 active requests show "9+", 3 show "3" and none shows an empty badge.
            requestBadgeLiveData.value = when {
                activeRequests.isEmpty() -> ""
                activeRequests.size > 9 -> "9+"
                else -> activeRequests.size.toString()
            }
        } catch (ex: Throwable) {
            // Any error clears the badge rather than leaving a stale count.
            requestBadgeLiveData.value = ""
        }
    }

    fun trackSelection(editorTypes: MainCtaEvent) = viewModelScope.launch(Dispatchers.Main) {
        eventTracker.track(editorTypes)
    }

    /**
     * The tap is tracked first. The pending draft is then read on Default, emitting Idle when
     * there is none and DisplayPendingDraft otherwise.
     */
    fun handleEditorActionClick() {
        trackSelection(MainCtaEvent.MainCtaUploadTabEvent)
        viewModelScope.launch(Dispatchers.Default) {
            val draft = cache.getPendingDraft()
            if (draft == null) {
                emitEffect { NavigationEvent.Idle }
            } else {
                emitEffect { NavigationEvent.DisplayPendingDraft(draft) }
            }
        }
    }
}
