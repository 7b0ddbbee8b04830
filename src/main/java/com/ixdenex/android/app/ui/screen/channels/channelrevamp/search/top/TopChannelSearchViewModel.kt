/*
 * Drives the top channel search screen, which has two modes: with no query it shows recent
 * searches read from the local cache plus paged recommended channels, and with a query it shows
 * paged search results. Every change is written as a new copy of TopChannelUiModel into stateFlow,
 * and the view reads it through stateLiveData, while one-off outcomes such as errors or refused
 * joins go out through emitEffect. search stores the query and calls refreshSearch, which either
 * builds the no-query screen or reloads the first result page; the load-more calls append to the
 * lists already held. Join and leave taps are screened here by login, ownership and privacy before
 * the package-level toggleSubscribeChannel is called, and its success callback flips the local
 * flag.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.usecase.social.auth.SocialSessionReader
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchMapper
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelData
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.usecase.social.channels.ChannelDataUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipRemoveUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.domain.usecase.social.channels.KickChannelMemberUseCase
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import app.event.SubscribedChannelFromChannelDetail
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.data.store.LocalDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies every constructor dependency; the session reader and the three membership use
 * cases are internal, so they are visible anywhere in this module and not only inside this class.
 */
@HiltViewModel
class TopChannelSearchViewModel @Inject constructor(
    internal val userLoginState: SocialSessionReader,
    private val searchChannels: SearchChannels,
    private val youMayKnow: ChannelDataUseCase,
    internal val leaveChannel: ChannelMembershipRemoveUseCase,
    internal val removeCollabFromChannel: KickChannelMemberUseCase,
    internal val joinChannel: ChannelMembershipUpdateUseCase,
    private val cache: LocalDataSource,
    private val channelSearchMapper: ChannelSearchMapper,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<ChannelActionResult>() {

    /**
     * stateFlow.value.value is nullable, and each reader below stops early when it is null, so an
     * action taken before a model exists changes nothing.
     */
    internal val stateFlow = MutableViewStateFlow<TopChannelUiModel>()

    /**
     * LiveData view of stateFlow for the UI layer.
     */
    val stateLiveData: LiveData<ViewState<TopChannelUiModel>> = stateFlow.asLiveData()

    /**
     * Current search text, written only by search; an empty value means the screen is in no-query
     * mode.
     */
    private var query: String = ""

    /**
     * Handle of the latest search page request, kept so that search can cancel it before starting
     * a new query.
     */
    private var searchJob: Job? = null

    init {
        // This runs while query is still empty, so the first load is always loadInitialData.
        refreshSearch()

        // The event payload is never read: the channel to mark comes from pendingUpdate, so
        // pendingUpdate must be set before the event arrives. The listener lives as long as
        // viewModelScope.
        GlobalEventBus.listen(SubscribedChannelFromChannelDetail::class.java)
            .onEach {
                // If nothing is pending, the event is ignored.
                pendingUpdate?.let {
                    updateChannelUi(it.channelId, it.channelTitle)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Set from outside this class; updateChannelUi uses channelTitle to pick the section, where
     * "top" means recommended channels and any other value means search results.
     */
    var pendingUpdate: TopSelectedChannelData? = null

    private val hasQuery: Boolean
        get() = query.isNotEmpty()

    /**
     * True once the no-query state has been published; only resetInitialLoaded sets it back to
     * false, and a query search never touches it.
     */
    var initialLoaded: Boolean = false
        private set

    /**
     * Loads the first recommendation page, then the cached history, and publishes them as one full
     * state with the search fields cleared. If either step throws, the state is failed as a whole
     * and nothing is partly shown.
     */
    private fun loadInitialData() {
        viewModelScope.launch {
            try {
                stateFlow.setLoading()

                val youMayKnow = loadRecommendedChannels()
                val recommendedChannelsNextUrl = youMayKnow.nextItemListUrl
                val recommendedChannelSection =
                    channelSearchMapper.createRecommendedSection(youMayKnow.items)

                val history = cache.getChannelSearchHistories()
                val recentChannelSection = channelSearchMapper.createRecentSearchSection(history)
                // More recommendations exist only when the next URL is non-null and non-blank; for
                // example "" gives false. loadMoreRecommendedChannels applies the same rule
                // through isNullOrBlank.
                val initialState = TopChannelUiModel(
                    recentChannelSection = recentChannelSection,
                    searchQuery = "",
                    searchResultSection = null,
                    hasMoreSearchResult = false,
                    recommendedChannelSection = recommendedChannelSection,
                    hasMoreRecommendedChannels = recommendedChannelsNextUrl != null && recommendedChannelsNextUrl.isNotBlank(),
                    recommendedChannelsNextUrl = recommendedChannelsNextUrl
                )
                initialLoaded = true
                stateFlow.update { initialState }
            } catch (err: Throwable) {
                stateFlow.fail(err)
            }
        }
    }

    /**
     * A null or blank nextUrl asks for the first page (REFRESH), and any other value asks for the
     * page after it (MORE). The use case returns a pair of items and next URL, which is repackaged
     * here with itemCount set to the size of the item list.
     */
    private suspend fun loadRecommendedChannels(nextUrl: String? = null): LoadableItemList<ChannelData> {
        val action = when {
            nextUrl == null -> LoadListAction.REFRESH
            nextUrl.isBlank() -> LoadListAction.REFRESH
            else -> LoadListAction.MORE
        }

        val result = youMayKnow.loadChannelData(nextUrl, action)
        val items = result.first
        val nextItemListUrl = result.second
        return LoadableItemList(
            nextItemListUrl = nextItemListUrl,
            itemCount = items.size,
            items = items
        )
    }

    /**
     * With isReload true it shows loading, sends REFRESH and replaces the section; with false it
     * sends MORE and appends, without a loading state. No page or cursor is passed, only the
     * action.
     */
    private fun loadSearchResult(isReload: Boolean) {
        searchJob = viewModelScope.launch {
            try {
                if (isReload) {
                    stateFlow.setLoading()
                }
                val action = if (isReload) LoadListAction.REFRESH else LoadListAction.MORE
                // The query is read once before the suspending call, so the check after it can
                // tell whether search changed the query meanwhile.
                val requestQuery = query
                val (channels, hasMore) = searchChannels.execute(
                    userId = getCurrentUser()?.id.orEmpty(),
                    keyword = requestQuery,
                    type = SearchChannels.RequestType.ALL_CHANNELS,
                    action = action
                )
                // A page for a query that is no longer current is dropped.
                if (requestQuery != query) return@launch
                // If there is no model in the state, the page is discarded.
                val currentState = stateFlow.value.value ?: return@launch
                val newSection = channelSearchMapper.createSectionFromSearchResult(channels, query)
                val previousSection = currentState.searchResultSection
                // On reload, or when no results are shown yet, the new page replaces the section;
                // otherwise only its channels are appended and the other fields of the previous
                // section are kept. For example, 20 shown plus 20 new gives 40.
                val searchResultSection = if (isReload || previousSection == null) {
                    newSection
                } else {
                    previousSection.copy(channels = previousSection.channels + newSection.channels)
                }
                stateFlow.update {
                    currentState.copy(
                        searchQuery = query,
                        searchResultSection = searchResultSection,
                        hasMoreSearchResult = hasMore
                    )
                }
            } catch (err: CancellationException) {
                // Rethrown so that a search cancelled by search() ends quietly instead of putting
                // the screen into a failed state.
                throw err
            } catch (err: Throwable) {
                stateFlow.fail(err)
            }
        }
    }

    /**
     * Finds the tapped channel by id among the current search results; position is only passed
     * through. A missing state, section or channel ends the call silently.
     */
    fun subscribeSearchResultChannel(channelId: String, position: Int) {
        val currentState = stateFlow.value.value ?: return
        val searchResultSection = currentState.searchResultSection ?: return
        val channel = searchResultSection.channels.firstOrNull() { it.id == channelId } ?: return

        // onDone reads the state again when it runs instead of reusing currentState, so changes
        // made while the request ran are kept. It inverts the flag and treats null as not
        // subscribed, because null != true is true.
        toggleSubscribeChannel(
            channelId = channel.id,
            ownerId = channel.ownerId,
            privacy = channel.privacy,
            subscribed = channel.subscribed!!,
            channel = channel,
            position = position,
            onDone = {
                val latestState = stateFlow.value.value
                val latestSection = latestState?.searchResultSection
                if (latestState != null && latestSection != null) stateFlow.update {
                    latestState.copy(
                        searchResultSection = latestSection.copy(
                            channels = latestSection.channels.map { item ->
                                if (item.id == channelId) item.copy(subscribed = item.subscribed != true) else item
                            }
                        )
                    )
                }
            }
        )
    }

    /**
     * Same flow as subscribeSearchResultChannel, applied to the recommended section.
     */
    fun subscribeRecommendedChannel(channelId: String, position: Int) {
        val currentState = stateFlow.value.value ?: return
        val recommendedSection = currentState.recommendedChannelSection ?: return
        val channel = recommendedSection.channels.firstOrNull() { it.id == channelId } ?: return

        toggleSubscribeChannel(
            channelId = channel.id,
            ownerId = channel.ownerId,
            privacy = channel.privacy,
            subscribed = channel.subscribed!!,
            channel = channel,
            position = position,
            onDone = {
                val latestState = stateFlow.value.value
                val latestSection = latestState?.recommendedChannelSection
                if (latestState != null && latestSection != null) stateFlow.update {
                    latestState.copy(
                        recommendedChannelSection = latestSection.copy(
                            channels = latestSection.channels.map { item ->
                                if (item.id == channelId) item.copy(subscribed = item.subscribed != true) else item
                            }
                        )
                    )
                }
            }
        )
    }

    /**
     * Signed-out users get an effect that matches the requested direction, owners get
     * OwnerCannotJoinAction and semi-private channels get NotMemberAction. Only the remaining
     * cases reach the network call. The owner and privacy checks apply to leaving as well as
     * joining.
     */
    private fun toggleSubscribeChannel(
        channelId: String,
        privacy: String,
        ownerId: String,
        subscribed: Boolean,
        channel: ChannelSearchItem,
        position: Int,
        onDone: () -> Unit
    ) {
        // The requested state is the opposite of the current flag: true means join and false means
        // leave.
        val requestedSubscribe = !subscribed

        val currentUser = getCurrentUser()

        if (currentUser != null) {
            if (ownerId == currentUser.id) {
                emitEffect(OwnerCannotJoinAction)
            } else {
                if (privacy == UGChannel.Privacy.SEMI_PRIVATE.value) {
                    emitEffect(NotMemberAction)
                } else {
                    viewModelScope.launch {
                        // The call is qualified because an unqualified one would resolve to this
                        // member function first; Kotlin prefers members over top-level functions
                        // of the same name. onDone is handed over as onSuccess.
                        com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top.toggleSubscribeChannel(
                            model = this@TopChannelSearchViewModel,
                            isJoining = requestedSubscribe,
                            channelId = channelId,
                            loggedInUser = currentUser,
                            channel = channel,
                            position = position,
                            onSuccess = onDone
                        )
                    }
                }
            }
        } else {
            if (requestedSubscribe) {
                emitEffect(AuthenticationJoinFailedAction)
            } else {
                emitEffect(AuthenticationLeaveFailedAction)
            }
        }
    }

    /**
     * Sets subscribed to true on one channel instead of toggling it, in the section chosen by
     * title. An unknown id or a missing section leaves the state unchanged.
     */
    private fun updateChannelUi(channelId: String, title: String) {
        viewModelScope.launch {
            val currentState = stateFlow.value.value ?: return@launch
            val section = when (title) {
                "top" -> {
                    currentState.recommendedChannelSection
                }

                else -> {
                    currentState.searchResultSection
                }
            } ?: return@launch

            val channels = section.channels
            val targetIndex = channels.indexOfFirst { it.id == channelId }
            if (targetIndex == -1) return@launch
            val mutableChannels = channels.toMutableList()
            // The copy goes back at the same index, so the list order is kept; a channel at index
            // 3 stays at index 3.
            var channel = mutableChannels[targetIndex]
            channel = channel.copy(subscribed = true)
            mutableChannels.removeAt(targetIndex)

            mutableChannels.add(targetIndex, channel)

            // The new state is built from currentState as it was read when this coroutine started.
            stateFlow.update {
                if (title == "top") {
                    currentState.copy(
                        recommendedChannelSection = currentState.recommendedChannelSection?.copy(
                            channels = mutableChannels
                        )
                    )
                } else {
                    currentState.copy(
                        searchResultSection = currentState.searchResultSection?.copy(
                            channels = mutableChannels
                        )
                    )
                }
            }
        }
    }

    /**
     * The stored history is cleared first, and the whole recent section becomes null only after
     * that succeeds. A failure leaves the screen as it was and emits an error effect.
     */
    fun clearRecentChannels() {
        viewModelScope.launch {
            try {
                cache.clearChannelSearchHistories()
                val currentState = stateFlow.value.value
                if (currentState != null) {
                    val updatedState = currentState.copy(
                        recentChannelSection = null
                    )
                    stateFlow.update { updatedState }
                }
            } catch (err: Throwable) {
                emitEffect(ClearRecentChannelsErrorSupplier(err))
            }
        }
    }

    /**
     * Does nothing in no-query mode; recommendations page through loadMoreRecommendedChannels
     * instead.
     */
    fun loadMoreSearchResults() {
        if (!hasQuery) return

        loadSearchResult(isReload = false)
    }

    /**
     * The state is read twice: the next URL before the request and the list after it, so changes
     * made in between are kept. An error emits an effect and leaves the state unchanged.
     */
    fun loadMoreRecommendedChannels() {
        viewModelScope.launch {
            try {
                val startState = stateFlow.value.value ?: return@launch
                val nextUrl = startState.recommendedChannelsNextUrl

                val result = loadRecommendedChannels(nextUrl)
                val currentState = stateFlow.value.value ?: return@launch

                val list = currentState.recommendedChannelSection!!.channels + channelSearchMapper.mapRecommendedChannels(
                    result.items
                )

                // A null or blank next URL in the result ends paging.
                val updatedState = currentState.copy(
                    recommendedChannelSection = currentState.recommendedChannelSection.copy(
                        channels = list
                    ),
                    hasMoreRecommendedChannels = !result.nextItemListUrl.isNullOrBlank(),
                    recommendedChannelsNextUrl = result.nextItemListUrl
                )

                stateFlow.update { updatedState }
            } catch (err: Throwable) {
                emitEffect(LoadMoreRecommendedChannelsErrorSupplier(err))
            }
        }
    }

    /**
     * Only clears the flag; nothing in this class reloads in response.
     */
    fun resetInitialLoaded() {
        initialLoaded = false
    }

    /**
     * A non-empty query reloads the first result page, and an empty one rebuilds the recent and
     * recommended sections.
     */
    fun refreshSearch() {
        if (hasQuery) {
            loadSearchResult(isReload = true)
        } else {
            loadInitialData()
        }
    }

    /**
     * Deletes the entry from storage, then filters the same id out of the recent section on
     * screen; a null section stays null.
     */
    fun removeRecentChannel(channelId: String) {
        viewModelScope.launch {
            try {
                cache.deleteChannelSearchHistory(channelId)
                val currentState = stateFlow.value.value
                if (currentState != null) {
                    val updatedState = currentState.copy(
                        recentChannelSection = currentState.recentChannelSection?.copy(
                            channels = currentState.recentChannelSection.channels.filter {
                                it.id != channelId
                            }
                        )
                    )
                    stateFlow.update { updatedState }
                }
            } catch (err: Throwable) {
                emitEffect(RemoveRecentChannelErrorSupplier(err))
            }
        }
    }

    /**
     * Saves the channel as history, then re-reads the full history from the cache and rebuilds the
     * section from it, so the screen mirrors the cache, including its order.
     */
    fun saveRecentChannel(channel: ChannelSearchItem) {
        viewModelScope.launch {
            try {
                val history = channelSearchMapper.toChannelSearchHistory(channel)
                cache.saveChannelSearchHistory(history)
                val recentChannels = cache.getChannelSearchHistories()
                val currentState = stateFlow.value.value ?: return@launch

                val updatedState = currentState.copy(
                    recentChannelSection = channelSearchMapper.createRecentSearchSection(recentChannels)
                )
                stateFlow.update { updatedState }
            } catch (err: Throwable) {
                emitEffect(SaveRecentChannelErrorSupplier(err))
            }
        }
    }

    /** emitEffect under the name the join/leave function of this package uses. */
    internal fun applyStateUpdate(effect: () -> ChannelActionResult) = emitEffect(effect)

    /**
     * The running request is cancelled before the query changes, so its page cannot land under the
     * new query. An empty query takes refreshSearch back to the no-query screen.
     */
    fun search(query: String) {
        searchJob?.cancel()
        this.query = query
        refreshSearch()
    }
}
