/*
 * Runs the home feed screen. It loads the first page of items, keeps the next page aside as a
 * preload, and merges that preload into the list when more items are asked for. It also shows a
 * notification badge, which is the sum of two unseen counts from separate loaders, along with the
 * livestream status and channel. Global bus events for login, logout, notifications, likes, edits
 * and refreshes all feed into this same state. Each feed change writes a copy of
 * HomeContentFeedUiModel to feedState, the UI observes the exposed LiveData, and one-shot actions
 * leave through emitEffect.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.ViewModeEvent
import app.event.ClearNotificationsEvent
import event.HomeFeedRefreshEvent
import app.event.LikeIxdenexUpdate
import app.event.UserLoginUpdate
import app.event.UserLogoutUpdate
import analytics.Analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.data.event.NotificationHandleEvent
import com.ixdenex.android.app.data.util.IxdenexInfoBuffer
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.domain.common.pojo.ActionParams
import com.ixdenex.android.app.model.converter.VideoConverter
import com.ixdenex.android.app.ui.screen.feed.main.FeedEvent
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.LivestreamChannel
import com.ixdenex.android.domain.entity.social.feed.FeedRevampType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.channels.LivestreamChannelUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexArchiveUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexDeleteUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.notifications.NotificationLoader
import com.ixdenex.android.app.data.usecase.social.notifications.NotificationLoader as InboxNotificationLoader

@HiltViewModel
class HomeContentRevampViewModel @Inject constructor(
    private val getLivestreamChannel: LivestreamChannelUseCase,
    private val getIxdenexList: FeedIxdenexUseCase,
    private val likeIxdenex: IxdenexDeleteUseCase,
    private val unlikeIxdenex: IxdenexArchiveUseCase,
    private val getNotifications: NotificationLoader,
    private val getInboxNotifications: InboxNotificationLoader,
    private val videoConverter: VideoConverter,
    private val dataHandler: IxdenexInfoBuffer,
) : BaseViewModel<HomeContentEvent>() {

    /**
     * Unseen count from the notifications loader; updateBadgeCount adds it to inboxCount.
     */
    private var notificationCount = 0
    private var inboxCount = 0
    /**
     * Latest fetch-more coroutine; loadMoreLomotifs cancels it before starting another, and a page
     * fetch replaces it with the preload fetch it launches.
     */
    private var fetchMoreJob: Job? = null
    /**
     * Set true when a full refresh starts and false when loadMoreLomotifs runs.
     */
    var isIxdenexListLoaded = false
    /**
     * Only true makes refreshFeed post the livestream refresh event; null and false both skip it.
     */
    private var shouldRefreshOnResume: Boolean? = null
    private val livestreamStatusData: MutableLiveData<Boolean> = MutableLiveData(false)
    val livestreamStatus: LiveData<Boolean> = livestreamStatusData
    /**
     * Reads go through value.value and treat null as no feed, so list edits made while it is null
     * are not applied.
     */
    private val feedState = MutableViewStateFlow<HomeContentFeedUiModel>()
    val feedLiveData = feedState.asLiveData()
    /**
     * Compose state behind the livestreamChannel property, so Compose readers see each channel
     * that loadLivestreamStatus stores.
     */
    private val livestreamChannelState: MutableState<LivestreamChannel> = mutableStateOf(
        LivestreamChannel(""),
    )
    private val notificationBadgeData = MutableLiveData(0)
    val notificationBadge: LiveData<Int> = notificationBadgeData

    /**
     * Listeners are launched in viewModelScope, so they end when the ViewModel is cleared; the
     * three calls at the end then load livestream status, counts and the first feed page.
     */
    init {
        GlobalEventBus.listen(ClearNotificationsEvent::class.java)
            .onEach { loadNotifications() }
            .launchIn(viewModelScope)

        // Logout zeroes both counters and the badge directly instead of going through
        // updateBadgeCount.
        GlobalEventBus.listen(UserLogoutUpdate::class.java)
            .onEach {
                notificationCount = 0
                inboxCount = 0
                notificationBadgeData.value = 0
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(NotificationHandleEvent::class.java)
            .onEach { event ->
                when (event.action) {
                    // The pushed count replaces notificationCount while inboxCount is kept, so the
                    // badge becomes their sum.
                    NotificationHandleEvent.Action.NEW_NOTIFICATION_RECEIVED -> {
                        notificationCount = event.unseenCount
                        updateBadgeCount()
                    }

                    NotificationHandleEvent.Action.REFRESH_NOTIFICATION_LIST,
                    NotificationHandleEvent.Action.DISPLAY_NOTIFICATION_LIST,
                    -> {
                        // Opening or refreshing the list clears the notification count and reloads
                        // the inbox count, which then sets the badge.
                        notificationCount = 0
                        loadInbox()
                    }

                    else -> {
                    }
                }
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(NotificationHandleEvent::class.java)
            .onEach { event ->
                when (event.action) {
                    NotificationHandleEvent.Action.REFRESH_NOTIFICATION_LIST,
                    NotificationHandleEvent.Action.DISPLAY_NOTIFICATION_LIST,
                    -> {
                        notificationCount = 0
                        loadInbox()
                    }

                    else -> {
                    }
                }
            }
            .launchIn(viewModelScope)

        // Logging in and the refresh event both reload the feed from its first page.
        GlobalEventBus.listen(UserLoginUpdate::class.java)
            .onEach {
                refreshFeed()
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(LikeIxdenexUpdate::class.java)
            .onEach { data ->
                updateLikeIxdenex(data.ixdenexId, data.liked)
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(FeedEvent.IxdenexUpdated::class.java)
            .onEach { data ->
                updateIxdenex(data.feedVideo)
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(HomeFeedRefreshEvent::class.java)
            .onEach {
                refreshFeed()
            }
            .launchIn(viewModelScope)

        loadLivestreamStatus()
        loadInitialData()
        refreshFeed()
    }

    /**
     * Used when a refresh fails; the two counters are left as they were, so the next
     * updateBadgeCount restores their sum.
     */
    private fun resetModelState() {
        livestreamStatusData.value = false
        notificationBadgeData.value = 0
    }

    /**
     * Applies transform to the current list and pushes a copy of the model; does nothing when the
     * feed has no value.
     */
    private fun updateFeedListAndEmit(transform: (List<IxdenexInfo>) -> List<IxdenexInfo>) {
        val current = feedState.value.value
        if (current != null) {
            val updated = current.copy(lomotifs = transform(current.lomotifs))
            feedState.update { updated }
        }
    }

    /**
     * A missing feed or an id absent from the list (index -1) leaves state as is; otherwise every
     * item with that id gets the new liked flag.
     */
    private fun updateLikeIxdenex(ixdenexId: String, isLiked: Boolean) = viewModelScope.launch {
        val index = feedState.value.value?.lomotifs?.indexOfFirst { it.id == ixdenexId } ?: return@launch
        when (index) {
            -1 -> return@launch
            else -> updateLikeState(ixdenexId, isLiked)
        }
    }

    private fun updateLikeState(ixdenexId: String, isLiked: Boolean) {
        updateFeedListAndEmit { lomotifs ->
            lomotifs.map { if (it.id == ixdenexId) it.copy(liked = isLiked) else it }
        }
    }

    /**
     * Puts the converted video in place of the first item whose id equals videoId, e.g. [a, b, c]
     * with videoId b becomes [a, b', c]; unknown ids change nothing.
     */
    private fun updateIxdenex(feedVideoUiModel: FeedVideoUiModel) = viewModelScope.launch {
        val current = feedState.value.value ?: return@launch
        val feedList = current.lomotifs
        val updatedIxdenex = videoConverter.toIxdenexInfo(feedVideoUiModel)
        val index = feedList.indexOfFirst { it.id == feedVideoUiModel.videoId }
        if (index != -1) {
            val updatedList = feedList.toMutableList().apply { set(index, updatedIxdenex) }
            feedState.update { current.copy(lomotifs = updatedList) }
        }
    }

    /**
     * Fetches the next page on IO. With isPreload the page is stored as preload, flagged true when
     * feedType is non-null; otherwise it is appended and a preload fetch for the following page
     * starts. Any error fails the feed state on Main.
     */
    private fun fetchMoreLomotifs(isPreload: Boolean) {
        fetchMoreJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val (ixdenexList, feedType) =
                    getIxdenexList.loadFeed(FeedRevampType.SAFE, null, LoadListAction.MORE)
                if (isPreload) {
                    // The network call runs on the IO dispatcher; feed state is only read and
                    // written after switching back to Main.
                    withContext(Dispatchers.Main) {
                        val currentLomotifs = feedState.value.value
                        // Keep the next page aside until the user scrolls to it
                        currentLomotifs?.let { current ->
                            feedState.update { current.copy(preload = ixdenexList to (feedType != null)) }
                        }
                    }
                } else {
                    // The page is added after whatever the feed holds, or on its own if the
                    // feed had no value yet.
                    withContext(Dispatchers.Main) {
                        val currentLomotifs = feedState.value.value
                        val more = currentLomotifs?.lomotifs.orEmpty() + ixdenexList
                        currentLomotifs?.let { current ->
                            feedState.update { current.copy(lomotifs = more) }
                        }
                    }
                    fetchMoreLomotifs(true)
                }
            } catch (ex: Throwable) {
                withContext(Dispatchers.Main) {
                    feedState.fail(ex)
                }
            }
        }
    }

    /**
     * Full refresh: marks loading, replaces the model with the first page, and starts a preload
     * only when the returned feedType is non-blank. A failure also zeroes livestream status and
     * badge.
     */
    private fun loadIxdenexList() {
        isIxdenexListLoaded = true
        viewModelScope.launch {
            try {
                feedState.setLoading()
                val (ixdenexList, feedType) =
                    getIxdenexList.loadFeed(FeedRevampType.SAFE, null, LoadListAction.REFRESH)
                // A refresh replaces the whole model, which drops any preload held, and then
                // fetches a fresh preload when there is a next page.
                feedState.update { HomeContentFeedUiModel(ixdenexList, feedType, hasMore = !feedType.isNullOrBlank()) }
                if (!feedType.isNullOrBlank()) fetchMoreLomotifs(isPreload = true)
            } catch (ex: Throwable) {
                resetModelState()
                feedState.fail(ex)
            }
        }
    }

    /**
     * Refreshes the inbox loader; its unseen count becomes inboxCount and goes into the badge sum.
     */
    private fun loadInbox() {
        viewModelScope.launch {
            try {
                // Only a refresh result changes the count. Errors are reported to Crashlytics and
                // the badge is left as it was.
                getInboxNotifications.execute(LoadListAction.REFRESH, silentLoad = false)
                    .apply {
                        inboxCount = notificationInfo.unseenCount
                        updateBadgeCount()
                    }
            } catch (ex: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    /**
     * Same flow as loadInbox for the other loader, writing notificationCount; errors leave the
     * count and badge unchanged.
     */
    private fun loadNotifications() {
        viewModelScope.launch {
            try {
                getNotifications.execute(LoadListAction.REFRESH, silentLoad = false)
                    .apply {
                        notificationCount = notificationInfo.unseenCount
                        updateBadgeCount()
                    }
            } catch (ex: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    // A refresh whose result and failure are both ignored.
    private fun showNotificationsUnavailable() = viewModelScope.launch {
        runCatching { getNotifications.execute(LoadListAction.REFRESH, silentLoad = true) }
    }

    /**
     * For example 3 notifications and 8 inbox items give 11, which formatBadgeCount shows as 9+.
     */
    private fun updateBadgeCount() {
        val updatedBadgeCount = notificationCount + inboxCount
        notificationBadgeData.value = updatedBadgeCount
    }

    /**
     * On success it stores hasLivestream and keeps the channel; on failure both keep their
     * previous values.
     */
    fun loadLivestreamStatus() {
        viewModelScope.launch {
            runCatching {
                getLivestreamChannel.getLivestreamChannel()
            }.onSuccess { channel ->
                livestreamStatusData.value = channel.hasLivestream
                livestreamChannel = channel
            }.onFailure {
            }
        }
    }

    var livestreamChannel: LivestreamChannel
        get() = livestreamChannelState.value
        set(value) {
            livestreamChannelState.value = value
        }

    /**
     * 7 gives "7" and 12 gives "9+"; any value of 9 or below, negatives included, is printed as
     * digits.
     */
    fun formatBadgeCount(badgeCount: Int): String {
        return if (badgeCount <= 9) badgeCount.toString() else "9+"
    }

    /**
     * A held preload is appended at once and cleared. The running fetch is then cancelled, and a
     * new one starts: another preload when one was just used, otherwise a direct page fetch that
     * appends and then preloads.
     */
    fun loadMoreLomotifs() {
        isIxdenexListLoaded = false
        val feed = feedState.value.value
        val preload = feed?.preload
        if (feed != null && preload != null) {
            val currentFeed = feedState.value.value
            val lomotifs = currentFeed?.lomotifs.orEmpty() + preload.first
            feedState.update { feed.copy(lomotifs = lomotifs, preload = null) }
        }
        fetchMoreJob?.cancel()
        fetchMoreLomotifs(isPreload = preload != null)
    }

    /**
     * Logged-out users get a silent refresh whose result is ignored, and the count is zeroed; the
     * inbox count loads in both cases.
     */
    fun loadInitialData() {
        if (isUserLoggedIn()) {
            loadNotifications()
        } else {
            showNotificationsUnavailable()
            notificationCount = 0
        }
        loadInbox()
    }

    /**
     * The livestream event goes out before the reload and only when shouldRefreshOnResume is true.
     */
    fun refreshFeed() {
        if (shouldRefreshOnResume == true) {
            GlobalEventBus.post(
                FeedEvent.RefreshLivestreamData(Source.HomeFeedLivestreamRefresh.PullToRefresh),
            )
        }
        loadIxdenexList()
    }

    /**
     * A null id does nothing. The item is marked liked only after deleteIxdenex on the likeIxdenex
     * use case returns; a failure keeps the list and emits ShowFailedToLikeIxdenex.
     */
    fun likeIxdenex(data: IxdenexInfo) {
        viewModelScope.launch {
            runCatching { data.id?.let { likeIxdenex.deleteIxdenex(it); updateLikeState(it, true) } }
                .onFailure { emitEffect { HomeContentEvent.ShowFailedToLikeIxdenex(it) } }
        }
    }

    /**
     * Mirror of likeIxdenex: archiveIxdenex, then liked is set to false; a failure emits the same
     * ShowFailedToLikeIxdenex event.
     */
    fun unlikeIxdenex(data: IxdenexInfo) {
        viewModelScope.launch {
            runCatching { data.id?.let { unlikeIxdenex.archiveIxdenex(it); updateLikeState(it, false) } }
                .onFailure { emitEffect { HomeContentEvent.ShowFailedToLikeIxdenex(it) } }
        }
    }

    /**
     * Tracks the tap with a 1-based position (index 0 is sent as 1), hands the whole current list
     * to dataHandler, and emits NavigateToFeed with the tapped id and nextPageUrl, which is null
     * without a feed.
     */
    fun navigateToFeed(tappedIxdenex: IxdenexInfo, position: Int) {
        Analytics.getEventTrackers().track(
            ViewModeEvent.ThumbnailEvent.ThumbnailClickEvent(
                tappedIxdenex,
                position + 1
            )
        )
        dataHandler.addItems(feedState.value.value?.lomotifs.orEmpty())
        emitEffect {
            HomeContentEvent.NavigateToFeed(tappedIxdenex.id, feedState.value.value?.nextPageUrl)
        }
    }
}

/**
 * onComplete has an empty body, so calling it has no effect.
 */
class NoOpCallback {
    fun onComplete() {
    }
}
