/*
 * Holds the UI state for a channel search screen and switches between two modes based on whether
 * `query` is empty. With no query, it loads the signed-in user's channels (or a logged-out prompt)
 * and recommended channels. With a query, it runs a user-channel search and adds recommended
 * channels once the results run out. `refresh`, `retry` and `setQuery` all route into
 * `loadInitialData` or `loadSearchResult`, and those two replace or extend the single `_state`.
 * Join and leave requests go through `toggleSubscribeChannel`, which reports outcomes as one-shot
 * `MyChannelEvent` effects rather than state. Login and logout events on the global bus trigger a
 * fresh reload, so `query`, `refreshed` and `searchJob` are the mutable fields these paths share.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.mychannel

import analytics.Analytics
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.ChannelEvent
import app.event.UserLoginUpdate
import app.event.UserLogoutUpdate
import app.user.currentUserId
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelInfo
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchMapper
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSection
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.toUgChannel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelData
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.usecase.social.channels.ChannelDataUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipRemoveUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels
import com.ixdenex.android.domain.usecase.social.channels.UserSortedChannelsUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * `youMayKnow` supplies the recommended list, paged by a next-page URL, and `getUserChannels`
 * pages the user's own channels with `LoadListAction` values.
 */
@HiltViewModel
class MyChannelSearchViewModel @Inject constructor(
    private val searchChannels: SearchChannels,
    private val youMayKnow: ChannelDataUseCase,
    private val getUserChannels: UserSortedChannelsUseCase,
    private val leaveChannel: ChannelMembershipRemoveUseCase,
    private val joinChannel: ChannelMembershipUpdateUseCase,
    private val channelSearchMapper: ChannelSearchMapper,
) : BaseViewModel<MyChannelEvent>() {

    /**
     * Readers inside this class unwrap the current model with `_state.value.value`, which is null
     * until a load has stored one, so most paths bail out when it is null.
     */
    private val _state = MutableViewStateFlow<MyChannelUiModel>()
    val state = _state.asLiveData()

    /**
     * An empty string selects initial-data mode. Any other text, even whitespace, selects search
     * mode, where a blank query yields an empty result list.
     */
    private var query = ""
    private val hasQuery
        get() = query.isNotEmpty()

    /**
     * Set to true after a refresh load succeeds and stays true until `clearRefreshed` is called,
     * so a caller can tell that the list was replaced rather than extended.
     */
    private var refreshed = false

    /**
     * Only the search path stores its job here, so cancelling it never stops an initial-data load.
     */
    private var searchJob: Job? = null

    /**
     * The query is still empty at this point, so this first refresh takes the initial-data path.
     */
    init {
        // Load results for my channels and you may know first
        refresh()

        // Both listeners are launched in `viewModelScope`, so they stop when the view model is
        // cleared.
        GlobalEventBus.listen(UserLogoutUpdate::class.java).onEach {
            // Reset everything after user logs out
            refresh()
        }.launchIn(viewModelScope)
        GlobalEventBus.listen(UserLoginUpdate::class.java).onEach {
            // If user logs in from this screen, then reload the channels
            refresh()
        }.launchIn(viewModelScope)
    }

    fun retry() {
        // Passing false makes either path request the next page (MORE) instead of resetting the
        // list.
        if (hasQuery) loadSearchResult(false) else loadInitialData(false)
    }

    fun loadMoreRecommendedChannels() {
        // Failures here, including a missing recommended section, surface only as an Error event,
        // and the current list stays as it is.
        viewModelScope.launch {
            try {
                // The next-page URL is read from the state that exists before the suspending load.
                val startState = _state.value.value ?: return@launch
                val discoveryState = loadRecommendedChannels(startState.recommendedChannelsNextUrl)
                // State is read again after the load, so changes made while it ran are kept and
                // the new page is appended to them.
                val currentState = _state.value.value ?: return@launch
                val recommendedChannels =
                    currentState.recommendedChannelSection!!.copy(channels = currentState.recommendedChannelSection.channels + channelSearchMapper.mapRecommendedChannels(discoveryState.items))
                val newState = currentState.copy(
                    recommendedChannelSection = recommendedChannels,
                    hasMoreRecommendedChannels = discoveryState.nextItemListUrl.isNullOrBlank().not(),
                    recommendedChannelsNextUrl = discoveryState.nextItemListUrl
                )
                _state.update { newState }
            } catch (throwable: Throwable) {
                emitEffect { MyChannelEvent.Error(throwable) }
            }
        }
    }

    /**
     * Pairs with `clearRefreshed`: check the flag once a refresh has landed, then reset it.
     */
    fun isRefreshed(): Boolean = refreshed
    fun clearRefreshed() {
        refreshed = false
    }

    fun refresh() {
        if (hasQuery) loadSearchResult(true)
        else loadInitialData(true)
    }

    /**
     * Returns silently if there is no state, no recommended section, or no channel with this id.
     * `position` is only used as the analytics item rank.
     */
    fun subscribeRecommendedChannel(channelId: String, position: Int) {
        val currentState = _state.value.value ?: return
        val recommendedSection = currentState.recommendedChannelSection ?: return
        val channel = recommendedSection
            .channels
            .firstOrNull { it.id == channelId } ?: return

        // The stored flag is the starting point of the toggle: true leads to a leave, false leads
        // to a join.
        val currentSubscription = channel.subscribed!!
        toggleSubscribeChannel(
            channelId = channel.id,
            ownerId = channel.ownerId,
            privacy = channel.privacy,
            isSubscribed = currentSubscription,
            position = position,
            channel = channel,
            onSuccess = {
                val latestState = _state.value.value
                val latestSection = latestState?.recommendedChannelSection
                if (latestState != null && latestSection != null) {
                    val recommendedChannelSection = latestSection
                        .copy(channels = latestSection.channels.map {
                            if (it.id == channelId) {
                                // Only the matching channel's flag is inverted, and a null flag
                                // stays null.
                                it.copy(subscribed = it.subscribed?.not())
                            } else {
                                it
                            }
                        })

                    _state.update { latestState.copy(recommendedChannelSection = recommendedChannelSection) }
                }
            }
        )
    }

    /**
     * `isSubscribed` is the current membership, so the action performed is its opposite. All
     * precondition checks run synchronously before any coroutine is launched.
     */
    fun toggleSubscribeChannel(
        channelId: String,
        ownerId: String,
        privacy: String,
        isSubscribed: Boolean,
        channel: ChannelSearchItem,
        position: Int,
        onSuccess: () -> Unit
    ) {
        val isJoining = isSubscribed.not()
        // Without a signed-in user, nothing is called, and the failure event matches the requested
        // direction.
        val user = getCurrentUser() ?: if (isJoining) {
            return emitEffect { MyChannelEvent.JoinChannelFailed(AuthenticationFailException) }
        } else {
            return emitEffect { MyChannelEvent.LeaveChannelFailed(AuthenticationFailException) }
        }
        // Channel owners and semi-private channels are rejected with `JoinChannelFailed` before
        // any request is made, whichever direction was requested.
        if (ownerId == user.id) return emitEffect { MyChannelEvent.JoinChannelFailed(ChannelFeatureException.OwnerCannotJoinException) }
        if (privacy == UGChannel.Privacy.SEMI_PRIVATE.value) return emitEffect { MyChannelEvent.JoinChannelFailed(ChannelFeatureException.NotMemberException) }

        viewModelScope.launch {
            try {

                // Each analytics event is tracked only after its membership call returns. If that
                // call throws, nothing is tracked and `onSuccess` is skipped.
                Analytics.getEventTrackers().apply {
                    if (isJoining) {
                        joinChannel.updateMembership(ChannelMembership(channelId, user.id))
                        // The rank is the position as text; for example, position 3 is sent as
                        // "3".
                        track(
                            ChannelEvent.ChannelItemEvent.Join(
                                actionSource = Source.NavChannelTab,
                                channelData = channel.toUgChannel(),
                                itemRank = "$position",
                                itemSection = Source.ChannelSection.SearchResult,
                                joiningUserId = currentUserId()
                            )
                        )
                    } else {
                        leaveChannel.removeMembership(ChannelMembership(channelId, user.id))
                        track(
                            ChannelEvent.ChannelLeft(
                                channel = channel.toUgChannel(),
                                hasLeft = true,
                                userId = currentUserId()
                            )
                        )
                    }
                }

                // The caller's `onSuccess` runs on this coroutine after the request succeeds, and
                // Dismissed is emitted only for joins.
                onSuccess()
                if (isJoining) emitEffect { MyChannelEvent.Dismissed }
            } catch (throwable: Throwable) {
                // Rethrowing keeps coroutine cancellation from being reported as a join or leave
                // failure.
                if (throwable is CancellationException) throw throwable
                if (isJoining) {
                    // An already-member error ends with Dismissed like a success, but `onSuccess`
                    // is not called, so the local subscribed flag is not flipped.
                    if (throwable == ChannelFeatureException.AlreadyMemberException) {
                        emitEffect { MyChannelEvent.Dismissed }
                    } else {
                        emitEffect { MyChannelEvent.JoinChannelFailed(throwable) }
                    }
                } else {
                    emitEffect { MyChannelEvent.LeaveChannelFailed(throwable) }
                }
            }
        }
    }

    fun setQuery(query: String) {
        // The running search is cancelled before `query` changes, so a search for the old text
        // cannot write its results afterwards.
        searchJob?.cancel()
        this.query = query
        // An empty new query takes this refresh back to initial-data mode.
        refresh()
    }

    /**
     * With `isRefresh` true, it shows loading and rebuilds the whole model. With false, it appends
     * the next page of the user's channels to the existing section.
     */
    private fun loadInitialData(isRefresh: Boolean) {
        viewModelScope.launch {
            // The user is read once, before any loading, and decides which branch is taken.
            val user = getCurrentUser()
            try {
                val mySection: ChannelSection?
                val hasMoreChannel: Boolean
                val userState: ChannelInfo?
                val discoveryChannels: ChannelSection?
                val hasMoreRecommended: Boolean
                val nextRecommendedUrl: String?
                if (user != null) {
                    // Only a refresh switches the state to loading, so a load-more keeps the
                    // current list visible.
                    val action = if (isRefresh) {
                        _state.setLoading()
                        LoadListAction.REFRESH
                    } else {
                        LoadListAction.MORE
                    }
                    val (channels, hasMore) = getUserChannels.loadSortedChannels(
                        userId = user.id,
                        orderBy = null,
                        action = action,
                    )
                    hasMoreChannel = hasMore
                    // On a load-more with no existing section, `mySection` stays null and the new
                    // page is dropped.
                    mySection = if (isRefresh) {
                        channelSearchMapper.createMyChannelSection(channels)
                    } else {
                        // The existing section is read from the LiveData `state`, not directly
                        // from `_state`.
                        val currentSection = state.value?.value?.myChannelSection
                        currentSection?.copy(
                            channels = currentSection.channels + channelSearchMapper.mapMyChannels(
                                channels
                            )
                        )
                    }

                    // See if we should load recommended state
                    if (mySection?.channels.orEmpty().isNullOrEmpty()) {
                        // Recommended channels are fetched only when the user has no channels, for
                        // example when the list is empty or the section is null.
                        val recommended = loadRecommendedChannels()
                        discoveryChannels = channelSearchMapper.createRecommendedSection(recommended.items)
                        hasMoreRecommended = recommended.nextItemListUrl.isNullOrBlank().not()
                        nextRecommendedUrl = recommended.nextItemListUrl
                    } else {
                        discoveryChannels = null
                        hasMoreRecommended = false
                        nextRecommendedUrl = null
                    }
                    // A null `needLogin` means the logged-out prompt is hidden.
                    userState = null
                } else {
                    // User not logged in -> No my channels
                    mySection = null
                    hasMoreChannel = false
                    // Switch to only for you may know
                    _state.setLoading()
                    val discovery = loadRecommendedChannels()
                    discoveryChannels = channelSearchMapper.createRecommendedSection(discovery.items)
                    hasMoreRecommended = discovery.nextItemListUrl.isNullOrBlank().not()
                    nextRecommendedUrl = discovery.nextItemListUrl
                    userState = channelSearchMapper.createMyChannelLogoutState()
                }
                // Only a refresh marks the flag, and only after every load above has succeeded.
                if (isRefresh) refreshed = true
                // The whole model is replaced, which clears any search section and sets
                // `searchQuery` back to empty.
                _state.update {
                    MyChannelUiModel(
                        myChannelSection = mySection,
                        hasMoreMyChannels = hasMoreChannel,
                        searchResultSection = null,
                        needLogin = userState,
                        searchQuery = "",
                        hasMoreSearchResult = false,
                        recommendedChannelSection = discoveryChannels,
                        hasMoreRecommendedChannels = hasMoreRecommended,
                        recommendedChannelsNextUrl = nextRecommendedUrl
                    )
                }

            } catch (throwable: Throwable) {
                // A failed refresh puts the state into its failed form, while a failed load-more
                // only emits an event and keeps the list.
                if (isRefresh) {
                    _state.fail(throwable)
                } else {
                    emitEffect { MyChannelEvent.Error(throwable) }
                }
            }
        }
    }

    /**
     * A null or blank URL requests the first page (REFRESH); otherwise the URL is passed with MORE
     * to get the following page.
     */
    private suspend fun loadRecommendedChannels(nextListUrl: String? = null): LoadableItemList<ChannelData> {
        val (channelData, nextListUrlFromLoad) = youMayKnow.loadChannelData(
            nextListUrl,
            if (nextListUrl.isNullOrBlank()) {
                LoadListAction.REFRESH
            } else {
                LoadListAction.MORE
            }
        )
        // `itemCount` is simply the size of the page just loaded.
        return LoadableItemList(
            nextItemListUrl = nextListUrlFromLoad,
            itemCount = channelData.size,
            items = channelData,
        )
    }

    private fun loadSearchResult(isRefresh: Boolean) {
        // The user and query are captured before launching, so the job works with the values as
        // they were at call time.
        val user = getCurrentUser()
        val query = this.query
        // A load-more is skipped while a search runs; a refresh cancels the running one.
        if (!isRefresh && searchJob?.isActive == true) return
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                val action = if (isRefresh) {
                    _state.setLoading()
                    LoadListAction.REFRESH
                } else {
                    LoadListAction.MORE
                }
                // Without a user id or with a blank query, the result is an empty list with no
                // further pages; for example, the query "  " gives that result and then loads
                // recommended channels.
                val data = if (user?.id != null && query.isNotBlank()) {
                    searchChannels.execute(
                        type = SearchChannels.RequestType.USER_CHANNELS,
                        userId = user.id ?: "",
                        keyword = query,
                        action = action,
                    )
                } else {
                    emptyList<UGChannel>() to false
                }
                // Recommended channels are loaded only once the search reports no further pages,
                // so they appear after the last result page. Otherwise, the recommended fields are
                // cleared.
                val discoveryChannels: ChannelSection?
                val hasMoreRecommended: Boolean
                val nextRecommendedUrl: String?
                // Load channels you may know only when there are no more results
                if (data.second.not()) {
                    // Load for you may know
                    val recommendedChannels = loadRecommendedChannels()
                    val recommendedChannelSection = channelSearchMapper.createRecommendedSection(recommendedChannels.items)
                    discoveryChannels = recommendedChannelSection
                    hasMoreRecommended = recommendedChannels.nextItemListUrl.isNullOrBlank().not()
                    nextRecommendedUrl = recommendedChannels.nextItemListUrl
                } else {
                    discoveryChannels = null
                    hasMoreRecommended = false
                    nextRecommendedUrl = null
                }
                val (resultData, hasNext) = data
                if (isRefresh) {
                    // A refresh builds a fresh section from this page and replaces the whole
                    // model, which clears the user's-channels section.
                    val searchResultSection = channelSearchMapper.createSectionFromSearchResult(
                        channels = resultData,
                        query = query,
                        skipSubscribeStatus = true
                    )
                    refreshed = true
                    val newState =
                        channelSearchMapper.createSearchResultEmptyState(searchResultSection.channels.size)
                    _state.update {
                        MyChannelUiModel(
                            myChannelSection = null,
                            hasMoreMyChannels = false,
                            createChannel = newState,
                            searchQuery = query,
                            searchResultSection = searchResultSection,
                            hasMoreSearchResult = hasNext,
                            recommendedChannelSection = discoveryChannels,
                            hasMoreRecommendedChannels = hasMoreRecommended,
                            recommendedChannelsNextUrl = nextRecommendedUrl
                        )
                    }
                } else {
                    // A load-more with no state in place ends without updating anything.
                    val currentState = _state.value.value ?: return@launch
                    val searchResults = channelSearchMapper.mapSearchResults(resultData)
                    val newState = currentState.copy(
                        searchResultSection = currentState.searchResultSection?.copy(channels = currentState.searchResultSection.channels + searchResults),
                        hasMoreSearchResult = hasNext,
                        recommendedChannelSection = discoveryChannels,
                        hasMoreRecommendedChannels = hasMoreRecommended,
                        recommendedChannelsNextUrl = nextRecommendedUrl
                    )
                    _state.update { newState }
                }
            } catch (throwable: Throwable) {
                // Rethrowing keeps a search cancelled by `setQuery` or a newer refresh from being
                // shown as a failure.
                if (throwable is CancellationException) throw throwable
                if (isRefresh) {
                    _state.fail(throwable)
                } else {
                    emitEffect { MyChannelEvent.Error(throwable) }
                }
            }
        }
    }
}
