/*
 * Holds the state of the search results screen for one discovery search type, driven by a
 * debounced search term. Each term passed to setSearchTerm sets the state to loading at once.
 * After 500 ms with no new term, a blank term loads the cached history and any other term runs a
 * fresh search. Load-more events from the clips carousel append further pages. Every result is
 * folded into one CommonSearchResultUiModel inside _state, which the UI reads through
 * getCurrentState or getStateLiveData.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType
import com.ixdenex.android.domain.usecase.social.channels.DiscoverySearchUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.NoOpUiEvent
import com.ixdenex.android.mvvm.ViewState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.event.CarouselViewRequestLoadMore
import app.event.UpdateClipDetailsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.search2.DiscoverySearchSource
import app.data.store.LocalDataSource

class DiscoverySearchResultCommonViewModel @AssistedInject constructor(
    @Assisted private val searchType: DiscoverySearchType,
    private val cache: LocalDataSource,
    private val apiGetDiscoverySearchResults: DiscoverySearchUseCase,
    private val apiGetSuggested: DiscoverySearchSource
) : BaseViewModel<Nothing>() {
    /**
     * The predicate given to switchFailureAsErrorEvent is true only when the state already holds
     * data.
     */
    private val _state = MutableViewStateFlow<CommonSearchResultUiModel>().switchFailureAsErrorEvent { data, _ -> data != null }
    /**
     * Starts as null, so filterNotNull keeps any load from running until setSearchTerm is first
     * called. As a StateFlow it also drops a term equal to the current one, so repeating a term
     * does not reload.
     */
    private val searchTermFlow = MutableStateFlow<String?>(null)

    init {
        // Loading is set before the debounce, so it shows while the user types. Typing "c", "ca"
        // and "cat" less than 500 ms apart sets loading three times but calls refreshSearch once,
        // with "cat".
        searchTermFlow
            .filterNotNull()
            .onEach { _state.setLoading() }
            .debounce(500)
            .onEach { refreshSearch() }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(CarouselViewRequestLoadMore::class.java)
            .onEach {
                // Only requests from the discover tab clips carousel page further, and searchMore
                // always uses this instance's searchType.
                if (it.source == CarouselNavigationSource.DISCOVER_TAB_CLIPS) {
                    searchMore()
                }
            }.launchIn(viewModelScope)

        if (searchType == DiscoverySearchType.CLIP) {
            GlobalEventBus.listen(UpdateClipDetailsEvent::class.java)
                .onEach {
                    // With no data yet the event is dropped entirely, so the cache update below is
                    // skipped as well.
                    val currentData = _state.value.value ?: return@onEach
                    val updatedValue = currentData.updateClip(it.clip)
                    _state.update { updatedValue }
                    updateClipsDiscoveryHistory(it.clip)
                }.launchIn(viewModelScope)
        }
    }


    private fun getSuggestions(searchType: DiscoverySearchType): Job {
        return viewModelScope.launchAndEmit(_state, false, NoOpUiEvent) { state ->
            val suggestions = apiGetSuggested.fetchDiscoveryResults()
            // A missing state is replaced by a fresh model for this type, so suggestions can
            // arrive before any other data.
            val reduced = (state ?: CommonSearchResultUiModel(searchType = searchType)).copy(
                suggestions = suggestions
            )
            reduced
        }
    }

    private fun updateClipsDiscoveryHistory(clip: AtomicClip): Job {
        // Keeps the cached copy of the clip in the discovery history in sync
        return viewModelScope.launch(Dispatchers.IO) {
            cache.updateAtomicClip(clip.id, clip, false)
        }
    }

    private fun getHistory(searchType: DiscoverySearchType): DisposableHandle {
        return viewModelScope.launchAndEmit(_state) { state ->
            val history = cache.getDiscoverySearchHistories(searchType.tag)
            val reduced = (state ?: CommonSearchResultUiModel(searchType = searchType)).copy(
                history = history
            )
            reduced
        }.invokeOnCompletion {
            if (searchType == DiscoverySearchType.TOP) {
                getSuggestions(searchType)
            }
        }
    }

    fun refreshSearch() {
        val searchTerm = searchTermFlow.value
        // A term of only spaces counts as blank, so "  " shows history rather than searching.
        if (searchTerm.isNullOrBlank()) {
            getHistory(searchType)
        } else {
            search(searchTerm, searchType)
        }
    }

    fun search(searchTerm: String?, searchType: DiscoverySearchType) {
        if (searchTerm.isNullOrBlank()) {
            return
        }
        viewModelScope.launchAndEmit(_state) { _ ->
            val (more, updatedSearchResults) = apiGetDiscoverySearchResults.searchDiscovery(
                searchTerm,
                searchType,
                LoadListAction.REFRESH
            )

            // The state is read again after the request returns instead of using the reducer
            // argument, so the merge is made into the latest state. The searchType argument then
            // overwrites the stored one.
            val currentState = _state.value.value
            val reduced = (currentState ?: CommonSearchResultUiModel(searchType = searchType)).copy(
                searchType = searchType,
                searchTerm = searchTerm,
                searchResult = updatedSearchResults,
                hasMore = more
            )
            reduced
        }
    }

    fun searchMore() {
        // This snapshot is taken before the request and is the base that the new page is appended
        // to.
        val previousState = _state.value.value
        val searchTerm = previousState?.searchTerm
        if (previousState == null || searchTerm.isNullOrBlank()) {
            return
        }

        viewModelScope.launchAndEmit(_state, false) { _ ->
            val (more, updatedSearchResults) = apiGetDiscoverySearchResults.searchDiscovery(
                searchTerm,
                searchType,
                LoadListAction.MORE
            )

            // A page for a term that is no longer current leaves the newer state untouched.
            val currentState = _state.value.value
            if (currentState != null && currentState.searchTerm != searchTerm) {
                return@launchAndEmit currentState
            }

            // With 20 results held and a page of 20 returned, the list grows to 40 and hasMore
            // takes the value from the response.
            val updated = previousState.copy(
                searchResult = previousState.searchResult + updatedSearchResults,
                hasMore = more
            )

            updated
        }
    }

    fun setSearchTerm(searchTerm: String) {
        searchTermFlow.value = searchTerm
    }

    /**
     * Writes only to the cache, on the IO dispatcher; the shown state is unchanged until history
     * is loaded again.
     */
    fun updateHistory(searchResult: DiscoverySearchResult) {
        viewModelScope.launch(Dispatchers.IO) {
            cache.saveDiscoverySearchHistory(
                type = searchResult.type.tag,
                identifier = searchResult.id,
                searchResult = searchResult,
                isLocalUpdate = true
            )
        }
    }

    fun deleteHistory(searchResult: DiscoverySearchResult): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            cache.deleteDiscoverySearchHistory(
                type = searchResult.type.tag,
                identifier = searchResult.id
            )

            // The cache row is deleted first. The in-memory list is only trimmed when data is
            // already loaded.
            val state = _state.value.value ?: return@launch
            _state.update { state.withoutResult(searchResult) }
        }
    }


    fun getCurrentState(): ViewState<CommonSearchResultUiModel> = _state.value

    fun getStateLiveData(): LiveData<ViewState<CommonSearchResultUiModel>> = _state.asLiveData()

    /**
     * The search type is supplied when the instance is created; the cache and search sources are
     * injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            type: DiscoverySearchType,
        ): DiscoverySearchResultCommonViewModel
    }
}
