/*
 * Drives a notification list and an inbox list, each kept in its own view-state flow and exposed
 * as LiveData. At creation it checks the login state and, if the user is logged in, runs one
 * refresh. The refresh reads the cached notifications, passes them to getNotifications, then
 * either stores the result in the cache or clears the cache, and publishes the filtered, mapped
 * items. Later calls work on the list already in state: paging appends to it, new-item fetches
 * prepend to or merge into it, and follow toggles and appeal removals edit single entries. Each
 * FileEventMarker posted on GlobalEventBus triggers a silent fetch of new items.
 */
package com.ixdenex.android.app.ui.screen.notif

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.analytics.AnalyticsManager
import com.ixdenex.android.app.data.event.NotificationHandleEvent
import com.ixdenex.android.app.data.usecase.social.auth.GetUserLoginState
import com.ixdenex.android.app.util.JobManager
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.entity.social.notifications.NotificationInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.user.FollowUser
import com.ixdenex.android.domain.usecase.social.user.UnfollowUser
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider as CoroutineDispatcherProvider
import event.FileEventMarker
import inbox.InboxState
import inbox.NotificationMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import storage.DraftCache
import app.notifications.NotificationCountSource
import usecase.GetInbox
import usecase.GetNotifications
import usecase.ReadInboxMessage

/**
 * Only the refresh path reads and writes the cache under QUERY_TAG; the paging and new-item loads
 * never touch it.
 */
class NotificationViewModel(
    private val cache: DraftCache,
    private val getNotifications: GetNotifications,
    private val getUserLoginState: GetUserLoginState,
    private val clearNotifications: NotificationCountSource,
    private val getInbox: GetInbox,
    private val readInboxMessage: ReadInboxMessage,
    private val followUser: FollowUser,
    private val unfollowUser: UnfollowUser,
    private val mapper: NotificationMapper,
    private val dispatcherProvider: CoroutineDispatcherProvider
) : BaseViewModel<NotificationAction>() {

    companion object {
        /**
         * Keys under which jobManager holds the refresh and load-more jobs; each job removes its
         * own key at the end of its block, and clearNotifications cancels whatever is still held.
         */
        private const val LOAD_NOTIFICATIONS_JOB_ID = "LoadNotifications"
        private const val LOAD_MORE_NOTIFICATIONS_JOB_ID = "LoadMoreNotifications"
        /**
         * Cache tag for the stored notification list; the NotificationInfo is saved and cleared
         * without a tag.
         */
        private const val QUERY_TAG = "notifications"
    }

    private val jobManager = JobManager()

    /**
     * Starts true; checkUserLoginState refreshes only while it is still true and sets it to false
     * before loading.
     */
    private var loggedIn: Boolean = true
    fun setLoggedIn(value: Boolean) {
        loggedIn = value
    }

    fun isLoggedIn(): Boolean {
        return loggedIn
    }

    private val mutableLoginState = MutableLiveData<Boolean>()
    val loginState: LiveData<Boolean> = mutableLoginState
    /**
     * Notification list state; the inbox list has its own flow below, which only loadInbox writes.
     */
    private val mutableState = MutableViewStateFlow<InboxState>()
    val state: LiveData<ViewState<InboxState>> = mutableState.asLiveData()
    private val mutableInboxState = MutableViewStateFlow<InboxState>()
    val inboxState = mutableInboxState.asLiveData()

    /**
     * The subscription lives in viewModelScope, so every FileEventMarker posted while the model
     * exists starts a silent load of new items.
     */
    init {
        checkUserLoginState()
        GlobalEventBus.subscribe(FileEventMarker::class.java)
            .onEach {
                loadNewNotificationsSilently()
            }.launchIn(viewModelScope)
    }

    private fun checkUserLoginState() {
        viewModelScope.launch {
            val isLoggedIn = getUserLoginState.execute()
            mutableLoginState.postValue(isLoggedIn)
            // Both must hold: the use case reports a logged-in user and the local flag has not yet
            // been consumed.
            if (isLoggedIn) {
                if (isLoggedIn()) {
                    setLoggedIn(false)
                    loadNotifications()
                }
            } else {
                // A logged-out user gets an empty success state with hasMore false, and no request
                // is made.
                mutableState.setSuccess {
                    InboxState(emptyList(), false)
                }
            }
        }
    }

    fun loadNotifications() {
        // The cached pair is taken inside the job, off the main thread; see getCacheNotification
        // for how its list is filled.
        jobManager.add(
            LOAD_NOTIFICATIONS_JOB_ID, launchState(
                viewModelScope,
                mutableState,
                workContext = dispatcherProvider.io(),
            ) {
                // Passing false means the stored list and info are read, not cleared.
                val cacheNotification = getCacheNotification(false)
                val result = getNotifications.execute(
                    LoadListAction.REFRESH,
                    cacheNotification,
                    false
                )
                // shouldClearCache picks one of two outcomes: the fresh list and info are saved in
                // the background, or both cache entries are cleared.
                if (!result.shouldClearCache) saveLoadNotifications(
                    QUERY_TAG,
                    result.list,
                    result.notificationInfo
                )
                if (result.shouldClearCache) {
                    cache.clear(QUERY_TAG)
                    cache.clearInfo()
                }
                // Items are filtered by verb before mapping, and hasMore comes from this refresh
                // result.
                val newState = InboxState(list = mapper.map(getFilteredNotifications(result.list)), hasMore = result.hasMore)
                jobManager.remove(LOAD_NOTIFICATIONS_JOB_ID)
                newState
            }
        )
    }

    // Keeps only notifications whose verb is one of the known NotificationVerb values
    private fun getFilteredNotifications(list: List<Notification>): List<Notification> {
        val list1 = mutableListOf<Notification>()
        // Elvis binds tighter than ||, so each step computes (flag ?: false) || match, and the
        // flag becomes true once any verb matches. For example, if the item's verb equals the
        // second entry's verb, the flag is false after the first entry and true after the second,
        // and it stays true. Input order is kept.
        list.forEach {
            var isNotificationExists: Boolean? = null
            Notification.NotificationVerb.values().forEach { type ->
                isNotificationExists = isNotificationExists ?: false || (it.verb == type.verb)
            }
            // The flag stays null only when the enum has no entries; in that case nothing is kept.
            if (isNotificationExists ?: false) {
                list1.add(it)
            }
        }
        return list1
    }

    fun loadMoreNotifications() {
        val job = launchState(
            viewModelScope,
            mutableState
        ) {
            // Paging sends no cached pair, and with no workContext given it runs in launchState's
            // default context.
            val result = getNotifications.execute(
                action = LoadListAction.MORE,
                silently = false
            )

            // New items go after the current list; with no data in state, the page becomes the
            // whole list.
            val data = mutableState.value.data()
            val currentNotifications = data?.list ?: emptyList()
            val filteredNotifications = currentNotifications + mapper.map(getFilteredNotifications(result.list))
            val newState = InboxState(filteredNotifications, result.hasMore)
            jobManager.remove(LOAD_MORE_NOTIFICATIONS_JOB_ID)
            newState
        }
        jobManager.add(LOAD_MORE_NOTIFICATIONS_JOB_ID, job)
    }

    fun loadNewNotifications() {
        viewModelScope.launch {
            val result = getNotifications.execute(LoadListAction.NEW, silently = false)
            // An empty result leaves the list unchanged and only posts the unseen count from the
            // returned info.
            if (result.list.isEmpty()) {
                GlobalEventBus.post(
                    NotificationHandleEvent(
                        NotificationHandleEvent.Action.NEW_NOTIFICATION_RECEIVED,
                        result.notificationInfo.unseenCount
                    )
                )
            } else {
                // With no list in state yet, the fetched items are dropped rather than shown
                // alone.
                val data = mutableState.value.data() ?: return@launch
                val filteredNotifications =
                    mapper.map(getFilteredNotifications(result.list)) + data.list
                mutableState.setSuccess {
                    InboxState(
                        list = filteredNotifications,
                        hasMore = result.hasMore
                    )
                }
            }
        }
    }

    private fun loadNewNotificationsSilently() {
        // Same NEW fetch as above, but with silently set to true, on the default dispatcher, and
        // merged through mapper.merge instead of being prepended.
        viewModelScope.launch(dispatcherProvider.default()) {
            val result = getNotifications.execute(LoadListAction.NEW, silently = true)
            if (result.list.isEmpty()) {
                GlobalEventBus.post(
                    NotificationHandleEvent(
                        NotificationHandleEvent.Action.NEW_NOTIFICATION_RECEIVED,
                        result.notificationInfo.unseenCount
                    )
                )
            } else {
                val data = mutableState.value.data() ?: return@launch
                val currentInbox = data.list?.toMutableList() ?: return@launch
                val filteredList = getFilteredNotifications(result.list)
                val updatedList = mapper.map(filteredList)
                val newInboxItems = mapper.merge(updatedList, currentInbox)
                mutableState.setSuccess {
                    InboxState(
                        list = newInboxItems,
                        hasMore = result.hasMore,
                        silentLoading = true
                    )
                }
            }
        }

    }

    /**
     * Cancels the tracked refresh and load-more jobs first, so neither can publish over the empty
     * list that follows.
     */
    fun clearNotifications() {
        jobManager.cancelAll()
        viewModelScope.launch {
            try {
                // Calls getUnreadCount on the injected source and discards the result; the list is
                // emptied only if this call returns.
                clearNotifications.getUnreadCount()
                mutableState.setSuccess {
                    InboxState(emptyList(), false)
                }
            } catch (e: BaseDomainException) {
                sendAction {
                    NotificationAction.Error(e)
                }
            }
        }
    }

    /**
     * Reads the inbox without a server request; the job is not tracked by jobManager, so
     * clearNotifications does not cancel it.
     */
    fun loadInbox() {
        launchState(
            viewModelScope,
            mutableInboxState,
        ) {
            val result = getInbox.execute(
                action = LoadListAction.REFRESH,
                requestFromServer = false
            )
            InboxState(list = mapper.map(result.list), hasMore = false, fromStartedChat = true)
        }
    }

    /**
     * A null argument is ignored and no use case is called.
     */
    fun readMessage(data: Any?) {
        viewModelScope.launch {
            if (data != null) {
                readInboxMessage.execute(data)
            }
        }
    }

    /**
     * Empties the notification list through launchState, without touching the cache, the server or
     * the tracked jobs.
     */
    fun clearInternalNotification() {
        launchState(
            viewModelScope,
            mutableState,
        ) {
            InboxState(emptyList(), false)
        }
    }

    fun updateFollow(username: String, id: String, followState: Boolean) {
        viewModelScope.launch {
            try {
                // Optimistic update: join waits until the item shows the new follow state before
                // the network call is made.
                internalUpdateFollowState(id, followState).join()
                if (!followState) unfollowUser.execute(username)
                else {
                    val user = followUser.execute(username)
                    // Only a follow is tracked in analytics, using the id of the user returned by
                    // the call.
                    AnalyticsManager.trackFollowUser(null, user.id, "notification_follow")
                }
            } catch (e: Throwable) {
                // Any failure, including one from analytics after a successful follow, flips the
                // item back and reports the username.
                internalUpdateFollowState(id, !followState).join()
                sendAction {
                    NotificationAction.FollowError(e, username)
                }
            }
        }
    }

    /**
     * @return pair of list Notifications and its NotificationInfo
     */
    fun getCacheNotification(ignoreCachedResult: Boolean): Pair<List<Notification>, NotificationInfo> {
        // When ignoreCachedResult is true, both cache entries are cleared and the method returns
        // an empty list with a default NotificationInfo.
        val mutableList = mutableListOf<Notification>()
        var notificationInfo = NotificationInfo()
        // The cache is read on the IO dispatcher and finished before the pair is returned
        runBlocking(Dispatchers.IO) {
            // runBlocking holds the calling thread until this block finishes, so the returned pair
            // is complete; in loadNotifications that thread is an IO worker.
            if (ignoreCachedResult.not()) {
                mutableList.addAll(cache.getList(QUERY_TAG))
                notificationInfo = cache.getInfo()
            } else {
                cache.clear(QUERY_TAG)
                cache.clearInfo()
            }
        }
        return Pair(mutableList, notificationInfo)
    }

    fun saveLoadNotifications(
        tagName: String,
        list: List<Notification>,
        info: NotificationInfo
    ) {
        // Runs without being awaited: clear, save list, then save info, in that order. The refresh
        // returns its state without waiting for this.
        viewModelScope.launch(Dispatchers.IO) {
            cache.clear(tagName)
            cache.saveList(tagName, list)
            cache.saveInfo(info)
        }
    }

    /**
     * Replaces the first item whose id matches with a copy at the same index. For example, with
     * [A, B, C] and B's id, the result is [A, B', C]. If no item matches or there is no data,
     * nothing changes. Returns the Job so callers can join it.
     */
    private fun internalUpdateFollowState(id: String, followState: Boolean) = viewModelScope.launch(dispatcherProvider.default()) {
        val data = mutableState.value.data() ?: return@launch
        val currentInbox = data.list
        val index = currentInbox.indexOfFirst { it.id == id }
        if (index != -1) {
            val updateData = currentInbox.toMutableList()
            val editItem = currentInbox[index].copy(isFollowing = followState)
            updateData.removeAt(index)
            updateData.add(index, editItem)
            mutableState.setSuccess {
                data.copy(list = updateData)
            }
        }
    }

    /**
     * Removes only the first item with a matching id; with no match or no data, the state is left
     * as it is.
     */
    fun bannedAppealSubmitted(id: String) = viewModelScope.launch(dispatcherProvider.default()) {
        val data = mutableState.value.data() ?: return@launch
        val currentInbox = data.list
        val index = currentInbox.indexOfFirst { it.id == id }
        if (index != -1) {
            val updateData = currentInbox.toMutableList()
            updateData.removeAt(index)
            mutableState.setSuccess {
                data.copy(list = updateData)
            }
        }
    }
}
