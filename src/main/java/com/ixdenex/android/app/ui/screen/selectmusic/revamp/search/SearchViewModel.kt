/*
 * Runs the music search screen: keywords typed by the user go through a debounced flow that starts
 * a first-page search, and the results reach the view through the state flow of a pager built over
 * the search use case. Extra pages come from searchMore, and searchAgain re-runs the last term.
 * Both use the remembered term and the country code resolved once at startup. Favoriting and
 * unfavoriting change the pager's list at once, then call the gateway and roll back if it throws.
 * Search history is read from, written to and deleted from the local cache on the default
 * dispatcher.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search

import androidx.lifecycle.viewModelScope
import app.data.store.LocalDataSource
import com.ixdenex.android.app.data.util.countryNameToIsoCode
import com.ixdenex.android.app.data.util.currentContext
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicFavoriteStateChangedEvent
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicUiModelMapperImpl
import com.ixdenex.android.app.ui.screen.selectmusic.toSearchEntry
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.MusicSearchParams
import com.ixdenex.android.domain.usecase.media.music.MusicSearchUseCase
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.social.user.GetLocations
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.pagination.LoadingState
import com.ixdenex.android.mvvm.pagination.Pager
import dispatchers.DispatcherProvider
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.client.NetworkChecker
import app.pagination.PaginatedResult
import app.pagination.withItems
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@OptIn(FlowPreview::class)
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchMusicDiscovery: MusicSearchUseCase,
    private val cacheRepo: LocalDataSource,
    private val getUserLocation: GetLocations,
    private val favoriteMusic: FavoriteMusicDiscoveryGateway,
    private val unfavoriteMusic: UnfavoriteMusicDiscoveryGateway,
    private val musicUiModelMapper2: MusicUiModelMapperImpl,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<FavoriteResult>() {

    companion object {
        const val PAGE_SIZE = 8
    }

    /**
     * Set by search and read by searchAgain and searchMore, which do nothing while it is still
     * null.
     */
    private var currentSearchTerm: String? = null

    /**
     * Empty until getVagueLocation emits, and read by value at each load, so a search that runs
     * before the location resolves sends an empty code.
     */
    private val countryCodeState: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Each search entry from the use case is mapped to a MusicUiModel before it lands in the pager
     * state.
     */
    private val searchPager = Pager<MusicUiModel>().consume(searchMusicDiscovery) {
        musicUiModelMapper2.mapSearchEntry(it)
    }
    /**
     * Set by searchMore only.
     */
    private val endReachedState = MutableStateFlow(false)
    val endReachedFlow: StateFlow<Boolean> = endReachedState.asStateFlow()
    val searchResultsFlow: MutableStateFlow<PaginatedResult<MusicUiModel>>
        get() = searchPager.stateFlow

    /**
     * Stays in Loading with canLoadMore false until getSearchHistory, deleteHistoryEntry or
     * clearAllHistoryEntry emits.
     */
    private val searchHistoryState = MutableStateFlow<PaginatedResult<MusicUiModel>>(
        PaginatedResult.Loading(canLoadMore = false, loadingState = LoadingState.Initial)
    )
    val searchHistoryFlow: MutableStateFlow<PaginatedResult<MusicUiModel>>
        get() = searchHistoryState

    private val keywordState = MutableStateFlow("")

    init {
        viewModelScope.launch {
            getVagueLocation()
        }

        // Blank keywords are dropped before the debounce, so distinctUntilChanged compares against
        // the last non-blank term: typing "ab" then "abc" within 500 ms searches only "abc", and
        // clearing the field then typing "abc" again starts no new search.
        keywordState
            .filter { !it.isBlank() }
            .debounce(500)
            .distinctUntilChanged()
            .onEach {
                search(it)
            }
            .launchIn(viewModelScope)
    }

    /**
     * A logged-out user gets an AuthenticationFailException error and no state change.
     */
    fun handleFavoritingMusic(id: String, isFavorite: Boolean) {
        if (isUserLoggedIn()) {
            // An already favorited track is handed to the view first instead of being unfavorited directly
            if (isFavorite) {
                emitEffect { FavoriteResult.FavoriteMusicAction(id) }
            } else {
                favoriteMusic(id)
            }
        } else {
            emitError { AuthenticationFailException }
        }
    }

    /**
     * The view shows the change at once: every item whose mediaId matches is marked favorited
     * before the gateway call. Any throwable, including a ClassCastException from an item that is
     * not Normal, restores the list captured at the start and emits ErrorShown. The global event
     * is posted only after the gateway call succeeds.
     */
    private fun favoriteMusic(id: String) = viewModelScope.launch {
        val originalList = searchPager.stateFlow.value.items
        try {
            if (originalList.isNotEmpty()) {
                val updatedList = originalList.map {
                    if ((it as MusicUiModel.Normal).mediaId == id) {
                        (it as MusicUiModel.Normal).copy(isFavorited = true)
                    } else {
                        it
                    }
                }
                searchPager.stateFlow.update { it.withItems(updatedList) }
            }
            favoriteMusic.favorite(id)
            GlobalEventBus.post(MusicFavoriteStateChangedEvent(id, isFavorited = true))
        } catch (throwable: Throwable) {
            if (originalList.isNotEmpty()) {
                searchPager.stateFlow.update { it.withItems(originalList) }
            }
            emitEffect { FavoriteResult.ErrorShown(throwable) }
        }
    }

    /**
     * The cache is updated first. Then only the first in-memory entry with a matching id is
     * removed, and the state becomes Success with canLoadMore false, whatever its earlier state
     * was.
     */
    fun deleteHistoryEntry(id: String) = viewModelScope.launch(dispatcher.default()) {
        cacheRepo.deleteMusicSearchHistory(id)
        searchHistoryState.update { state ->
            val newHistory = state.items.toMutableList()
            val toBeDeleted = newHistory.find { it.id == id }
            toBeDeleted?.let {
                newHistory.remove(it)
            }
            PaginatedResult.Success(newHistory, false)
        }
    }

    /**
     * Unlike the single delete, this replaces the state with an empty Success and does not read
     * the old one.
     */
    fun clearAllHistoryEntry() = viewModelScope.launch(dispatcher.default()) {
        cacheRepo.clearMusicSearchHistories()
        searchHistoryState.emit(PaginatedResult.Success(emptyList(), false))
    }

    /**
     * Fail with NoConnectionException is emitted only when a context exists, the cache is empty
     * and the network is down. In every other case, including a null context, the result is
     * Success with at most the first 20 entries.
     */
    fun getSearchHistory() = viewModelScope.launch(dispatcher.default()) {
        val entries = cacheRepo.getMDSearchHistories()
            .map(musicUiModelMapper2::mapSearchEntry)
        if (currentContext?.let {
                    entries.isEmpty() && !NetworkChecker.isNetworkAvailable(it)
                } == true
        ) {
            searchHistoryState.emit(PaginatedResult.Fail(NoConnectionException, canLoadMore = false))
        } else {
            searchHistoryState.emit(PaginatedResult.Success(entries.take(20), false))
        }
    }

    /**
     * The entry is stored under the model's id, which is also the id that deleteHistoryEntry
     * matches against.
     */
    fun logSearchEntry(model: MusicUiModel.Normal) = viewModelScope.launch(dispatcher.default()) {
        val history = model.media.toSearchEntry()
        cacheRepo.saveMusicSearchHistory(model.id, history)
    }

    /**
     * Always a First load, so results replace the pager list rather than adding to it.
     */
    fun search(searchTerm: String) = viewModelScope.launch {
        currentSearchTerm = searchTerm
        searchMusicDiscovery.load(LoadAction.First, MusicSearchParams(searchTerm, countryCodeState.value))
    }

    fun searchAgain() = viewModelScope.launch {
        currentSearchTerm?.let {
            searchMusicDiscovery.load(LoadAction.First, MusicSearchParams(it, countryCodeState.value))
        }
    }

    /**
     * The end flag is cleared before each load. It becomes true only when the More load returns
     * null while the pager still reports that it can load more.
     */
    fun searchMore() = viewModelScope.launch {
        val searchTerm = currentSearchTerm ?: return@launch
        endReachedState.value = false
        val result = searchMusicDiscovery.loadAndGet(LoadAction.More, MusicSearchParams(searchTerm, countryCodeState.value))
        if (result == null && searchPager.currentState.canLoadMore) {
            endReachedState.value = true
        }
    }

    /**
     * Mirrors favoriteMusic with isFavorited false, including the optimistic update, the rollback
     * on any throwable and the event posted after success.
     */
    fun unfavoriteMusic(id: String) = viewModelScope.launch {
        val originalList = searchPager.stateFlow.value.items
        try {
            if (originalList.isNotEmpty()) {
                val updatedList = originalList.map {
                    if ((it as MusicUiModel.Normal).mediaId == id) {
                        (it as MusicUiModel.Normal).copy(isFavorited = false)
                    } else {
                        it
                    }
                }
                searchPager.stateFlow.update { it.withItems(updatedList) }
            }
            unfavoriteMusic.unfavorite(id)
            GlobalEventBus.post(MusicFavoriteStateChangedEvent(id, isFavorited = false))
        } catch (throwable: Throwable) {
            if (originalList.isNotEmpty()) {
                searchPager.stateFlow.update { it.withItems(originalList) }
            }
            emitEffect { FavoriteResult.ErrorShown(throwable) }
        }
    }

    /**
     * Feeds the debounced pipeline set up in init rather than searching directly.
     */
    fun updateKeyword(keyword: String) = viewModelScope.launch {
        keywordState.emit(keyword)
    }

    /**
     * The logged-in user's country is tried first. If it is missing or yields no code, the first
     * location with a non-blank country is used. Any exception from the location lookup counts as
     * no result, and "US" is the last fallback, so the state always ends up non-empty after this
     * runs.
     */
    private suspend fun getVagueLocation() = withContext(dispatcher.io()) {
        var vagueLocation = getCurrentUser()?.country?.let { countryNameToIsoCode(it) }
        if (vagueLocation == null) {
            vagueLocation = try {
                val locations = getUserLocation.getLocations()
                val country = locations.find {
                    !it.country.isNullOrBlank()
                }?.country
                if (!country.isNullOrEmpty()) countryNameToIsoCode(country) else null
            } catch (throwable: Throwable) {
                null
            }
        }
        countryCodeState.emit(
            vagueLocation ?: "US"
        )
    }
}
