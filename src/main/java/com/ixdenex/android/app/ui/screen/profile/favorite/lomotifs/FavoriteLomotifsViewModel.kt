/*
 * Keeps the user's favorited items in two parallel lists: raw IxdenexInfo entries in lomotifs and
 * mapped UI items inside the view state. loadList replaces both lists, and loadNext appends a page
 * to both. The event-bus listeners remove an item when it is deleted or unliked, and mark it in
 * place when it is blocked. doOnNavigateToFeed logs the click with the item's position, hands the
 * raw list to dataHandler and emits a feed navigation effect.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.lomotifs

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.AnalyticsEvent
import app.event.LikeIxdenexUpdate
import app.event.IxdenexBlockedEvent
import app.event.IxdenexDeletedEvent
import app.user.currentUserId
import analytics.Analytics
import com.ixdenex.android.app.data.util.IxdenexInfoBuffer
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexListUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import weltevia.FeedNavigation
import weltevia.LikedLomotifsMapper
import weltevia.LikedLomotifsUiModel
import dispatchers.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FavoriteLomotifsViewModel @Inject constructor(
    private val getFavoriteLomotifs: IxdenexListUseCase,
    private val dataHandler: IxdenexInfoBuffer,
    private val mapper: LikedLomotifsMapper,
    private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<FeedNavigation>() {
    /**
     * Serializes access to lomotifs and to the event handlers' read-copy-update of the state,
     * since those handlers run on IO-dispatched coroutines.
     */
    private val listMutex = Mutex()
    init {
        GlobalEventBus.listen<IxdenexBlockedEvent>()
            .onEach { internalUpdateBlockedIxdenex(it.ixdenexId) }
            .launchIn(viewModelScope)

        GlobalEventBus.listen<IxdenexDeletedEvent>()
            .onEach { internalRemoveIxdenexFromList(it.ixdenexId) }
            .launchIn(viewModelScope)

        GlobalEventBus.listen<LikeIxdenexUpdate>()
            .onEach {
                // Only an unlike removes the item; a like event leaves this list unchanged.
                if (!it.liked) {
                    internalRemoveIxdenexFromList(it.ixdenexId)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Removes the first UI item with this id, emitting new state only if one was found, then drops
     * every raw entry with that id. When the state holds no value, the let block is skipped and
     * neither list changes.
     */
    private fun internalRemoveIxdenexFromList(ixdenexId: String) = viewModelScope.launch(dispatcherProvider.io()) { listMutex.withLock {
        _state.value.value?.let { previousValue ->
            val mutableList = previousValue.lomotifs.toMutableList()
            val index = mutableList.indexOfFirst { it.id == ixdenexId }
            if (index != -1) {
                mutableList.removeAt(index)
                _state.update { previousValue.copy(lomotifs = mutableList) }
            }
            lomotifs.removeIf { it.id == ixdenexId }
        }
    } }

    /**
     * The blocked item is replaced at the same position rather than removed, so an item at index 3
     * stays at index 3 with blur and the sensitive cover turned on. The raw entry is likewise
     * swapped in place with isBlocked set. This keeps ranks reported by doOnNavigateToFeed aligned
     * with the UI order.
     */
    private fun internalUpdateBlockedIxdenex(blockedId: String) = viewModelScope.launch(dispatcherProvider.io()) { listMutex.withLock {
        _state.value.value?.let { previousValue ->
            val blockedIndex = previousValue.lomotifs.indexOfFirst { it.id == blockedId }
            if (blockedIndex != -1) {
                val mutableList = previousValue.lomotifs.toMutableList()
                val item = previousValue.lomotifs[blockedIndex]
                val newItem = item.copy(
                    imageMeta = item.imageMeta.copy(shouldBlur = true),
                    shouldShowSensitiveCover = true
                )
                mutableList.removeAt(blockedIndex)
                mutableList.add(blockedIndex, newItem)
                _state.update { previousValue.copy(lomotifs = mutableList) }
            }
            val index = lomotifs.indexOfFirst { it.id == blockedId }
            if (index != -1) {
                val ixdenex = lomotifs[index]
                lomotifs.removeAt(index)
                val blockedIxdenex = ixdenex.copy(isBlocked = true)
                lomotifs.add(index, blockedIxdenex)
            }
        }
    } }

    /**
     * The predicate passed to switchFailureAsErrorEvent is true whenever a model has already been
     * loaded.
     */
    private val _state: MutableViewStateFlow<LikedLomotifsUiModel> = MutableViewStateFlow<LikedLomotifsUiModel>().switchFailureAsErrorEvent { model, _ -> model != null }
    val state: LiveData<ViewState<LikedLomotifsUiModel>> = _state.asLiveData()

    /**
     * Raw IxdenexInfo items kept alongside the mapped UI list; they supply the analytics rank and
     * are handed to dataHandler before opening the feed.
     */
    private val lomotifs: ArrayList<IxdenexInfo> = ArrayList()

    /**
     * Clears and refills the raw list under the mutex, then maps the same page. launchAndEmit
     * emits the returned model to _state, and hasMore follows nextUrl, so a null nextUrl gives
     * hasMore false.
     */
    fun loadList() = viewModelScope.launchAndEmit(_state, context = dispatcherProvider.default()) {
        val (list, nextUrl) = getFavoriteLomotifs.loadIxdenexList()
        val mappedUsers = withContext(dispatcherProvider.io()) {
            listMutex.withLock {
                lomotifs.clear()
                lomotifs.addAll(list)
            }
            mapper.toIxdenexItems(list)
        }
        LikedLomotifsUiModel(
            lomotifs = mappedUsers,
            hasMore = nextUrl != null,
            nextUrl = nextUrl
        )
    }

    fun loadNext() = viewModelScope.launchAndEmit(_state, context = dispatcherProvider.default()) {
        // With no loaded state, orEmpty sends an empty cursor.
        val (list, nextUrl) = getFavoriteLomotifs.loadIxdenexList(_state.value.value?.nextUrl.orEmpty())
        val mappedUsers = withContext(dispatcherProvider.io()) {
            listMutex.withLock { lomotifs.addAll(list) }
            mapper.toIxdenexItems(list)
        }
        // Mapped items are appended after the existing UI items, in the same order as the raw
        // append. This keeps indices in both lists aligned.
        LikedLomotifsUiModel(
            lomotifs = _state.value.value?.lomotifs.orEmpty() + mappedUsers,
            hasMore = nextUrl != null,
            nextUrl = nextUrl
        )
    }

    /**
     * An unknown id does nothing. Rank is the item's index in the raw list, so the third favorite
     * gives rank 2. The whole raw list goes to dataHandler before the effect is emitted, and the
     * effect carries the current nextUrl.
     */
    fun doOnNavigateToFeed(ixdenexId: String, username: String?) = viewModelScope.launch(dispatcherProvider.io()) { listMutex.withLock {
        lomotifs.find { it.id == ixdenexId }?.let { ixdenexInfo ->
            val rank = lomotifs.indexOf(ixdenexInfo)
            val event = AnalyticsEvent.ClickThroughVideo(
                ixdenex = ixdenexInfo,
                rank = rank,
                source = Source.FeedFrom.Profile,
                sourceName = username,
                userId = currentUserId(),
            )
            Analytics.getEventTrackers().track(event)
            dataHandler.addItems(lomotifs)
            emitEffect { FeedNavigation.NavigateToFeed(ixdenexInfo.id, nextPageUrl = _state.value.value?.nextUrl) }
        }
    } }
}
