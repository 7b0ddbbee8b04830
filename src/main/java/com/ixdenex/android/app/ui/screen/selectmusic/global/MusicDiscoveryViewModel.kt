/*
 * Drives a song-discovery tab through LiveData. loadDiscovery fetches the discovery bundle and the
 * first page of favourites in one coroutine and publishes them as a single MusicDiscoveryState. It
 * also keeps the bundle's playlists and song lists by Type, so seeAll can answer later without a
 * fetch. A search runs on searchTerm with a LoadAction; a next page is appended to the results
 * already shown. updatePreviousState copies the shown content into previousState, which Loading
 * and Fail carry and getDiscovery restores. A global tab event stream sets isPageSelected,
 * playlist taps leave as navigation effects, and See all and song options leave as one-time
 * events.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import app.event2.OneTimeEvent
import com.ixdenex.android.app.ui.screen.selectmusic.MusicTabEvent
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvents
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicDiscoveryState
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.PlaylistUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.SeeAllState
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.Type
import com.ixdenex.android.app.ui.screen.selectmusic.main.SelectMusicDirections
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicUiModelMapperImpl
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryDataProvider
import com.ixdenex.android.domain.usecase.media.music.MusicFavoritesUseCase
import com.ixdenex.android.domain.usecase.media.music.MusicSearchParams
import com.ixdenex.android.domain.usecase.media.music.MusicSearchUseCase
import com.ixdenex.android.domain.usecase.media.music.executeCoroutine
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject

/**
 * The older song-discovery tab: the discovery bundle (banners, featured and trending songs,
 * playlists, artists) with the user's favourites, a paged song search, See all, and whether the
 * tab is the selected one. Playlist taps come out as navigation effects.
 */
@HiltViewModel
class MusicDiscoveryViewModel @Inject constructor(
    private val getMusicDiscovery: MusicDiscoveryDataProvider,
    private val getFavorites: MusicFavoritesUseCase,
    private val searchMusic: MusicSearchUseCase,
    private val mapper: MusicUiModelMapperImpl
) : BaseViewModel<NavDirections>() {

    /** Search results, and whether another page follows. */
    data class SearchResult(val musicList: List<MusicUiModel>, val hasMore: Boolean)

    /**
     * The device locale's country goes with every discovery and search request; a locale with no
     * country, such as a bare language locale, falls back to "US".
     */
    private val countryCode = Locale.getDefault().country.ifBlank { "US" }
    /**
     * Filled only after a load has fully succeeded, so seeAll can hand over a section's whole
     * playlist list from memory; before that, seeAll gets empty lists.
     */
    private var playlists: Map<Type, List<MDPlaylist>> = emptyMap()
    /**
     * The featured and trending song lists, for seeAll's last branch; a type missing here gives a
     * new, empty MDPlaylist.
     */
    private var songLists: Map<Type, MDPlaylist> = emptyMap()
    /**
     * Content copied by updatePreviousState; Loading and Fail carry it so the tab can keep showing
     * something, and getDiscovery puts it back without a request.
     */
    private var previousState: MusicDiscoveryState? = null

    private val _discoveryScreenState = MutableLiveData<ViewState<MusicDiscoveryState>>()
    val discoveryScreenState: LiveData<ViewState<MusicDiscoveryState>> = _discoveryScreenState

    private val _searchState = MutableLiveData<ViewState<SearchResult>>()
    val searchState: LiveData<ViewState<SearchResult>> = _searchState

    /**
     * Carries both See all requests and song-option requests from handleMusicAction, each wrapped
     * in a new OneTimeEvent.
     */
    private val _seeAllState = MutableLiveData<OneTimeEvent<SeeAllState>>()
    val seeAllState: LiveData<OneTimeEvent<SeeAllState>> = _seeAllState

    private val _isSearchMode = MutableLiveData(false)
    val isSearchMode: LiveData<Boolean> = _isSearchMode

    /**
     * Starts as true, so the tab counts as selected before any tab event has arrived.
     */
    private val _isPageSelected = MutableLiveData(true)
    val isPageSelected: LiveData<Boolean> = _isPageSelected

    /**
     * The term search runs on, set by setQueryText and onSearchClicked and cleared by
     * getDiscovery; while it is null, search does nothing.
     */
    var searchTerm: String? = null
        private set

    init {
        // Any MusicTabEvent other than FirstTabSelected marks this tab as not selected; the
        // collection runs in viewModelScope and so ends when the view model is cleared.
        GlobalEventBus.listen(MusicTabEvent::class.java).onEach {
            _isPageSelected.value = it == MusicTabEvent.FirstTabSelected
        }.launchIn(viewModelScope)
    }

    /** Loads the bundle and the favourites; [forceReload] skips the cached bundle. */
    fun loadDiscovery(forceReload: Boolean) {
        // Shows the earlier content under the loading state; on the first load it is null.
        _discoveryScreenState.value = Loading(previousState)
        viewModelScope.launch {
            _discoveryScreenState.value = try {
                // The bundle and the favourites are fetched one after the other in the same
                // coroutine, and either one throwing sends the whole load to the catch, so the tab
                // never gets banners without favourites.
                val bundle = getMusicDiscovery.fetchDiscoveryData(countryCode, forceReload)
                // REFRESH asks for the first favourites page; a null or blank next-page token
                // means no more, so hasMoreFavorites is false.
                val (favorites, nextPage) = getFavorites.executeCoroutine(LoadListAction.REFRESH)
                // Assigned only after both calls have returned, so a failed load leaves the maps
                // from the last good load in place for seeAll.
                playlists = mapOf(
                    Type.FeaturedPlaylist to bundle.featuredGroup.playlists,
                    Type.MelodiePlaylist to bundle.melodieGroup.playlists,
                    Type.FeaturedArtist to bundle.artistGroup.playlists
                )
                songLists = mapOf(Type.Featured to bundle.featured, Type.Trending to bundle.trending)
                Success(
                    MusicDiscoveryState(
                        banners = bundle.banners.map { mapper.mapBanner(it) },
                        featuredMusic = bundle.featured.entries.map { mapper.mapEntry(it) },
                        trendingMusic = bundle.trending.entries.map { mapper.mapEntry(it) },
                        featuredPlaylists = bundle.featuredGroup.playlists.map { PlaylistUiModel.PlaylistItem(it) },
                        melodiePlaylists = bundle.melodieGroup.playlists.map { PlaylistUiModel.PlaylistItem(it) },
                        featuredArtists = bundle.artistGroup.playlists.map { PlaylistUiModel.PlaylistItem(it) },
                        favoriteMusic = favorites.map { mapper.mapEntry(it) },
                        hasMoreFavorites = !nextPage.isNullOrBlank()
                    )
                )
            } catch (e: Throwable) {
                // The failure keeps the earlier content attached so the tab can fall back to it.
                Fail(e, previousState)
            }
        }
    }

    /** Back from search to the discovery content. */
    fun getDiscovery() {
        searchTerm = null
        // With a saved snapshot the tab comes back with no request; without one, a normal load
        // runs that may use the cached bundle.
        if (previousState == null) loadDiscovery(false) else _discoveryScreenState.value = Success(previousState!!)
    }

    fun updatePreviousState() {
        // Overwrites the snapshot with whatever getOrNull yields, so a call while that is null
        // clears it and the next getDiscovery loads again.
        previousState = _discoveryScreenState.value?.getOrNull()
    }

    fun setSearchMode(searchMode: Boolean) {
        _isSearchMode.value = searchMode
    }

    /**
     * Only remembers the text; nothing is searched until onSearchClicked or loadSearchNextPage.
     */
    fun setQueryText(text: String) {
        searchTerm = text
    }

    fun onSearchClicked(term: String) {
        searchTerm = term
        search(LoadAction.First)
    }

    fun loadSearchNextPage() = search(LoadAction.More)

    private fun search(action: LoadAction) {
        // Without a term there is nothing to search, and the state is left as it is.
        val term = searchTerm ?: return
        // Only a next page builds on the results shown; a first search starts from an empty list,
        // so a new term's songs never mix with the old ones. For example, 20 rows shown and a More
        // page of 20 give 40 rows.
        val current = if (action == LoadAction.More) _searchState.value?.getOrNull() else null
        val shown = current?.musicList.orEmpty()
        _searchState.value = Loading(current)
        viewModelScope.launch {
            _searchState.value = try {
                val page = searchMusic.loadAndGet(action, MusicSearchParams(term, countryCode))
                // A null page counts as no songs.
                val songs = page?.data.orEmpty().map { mapper.mapSearchEntry(it) }
                // hasMore is true whenever the page has a next URL.
                Success(SearchResult(shown + songs, page?.nextUrl != null))
            } catch (e: Throwable) {
                // On failure the results from before this request stay attached; for a first
                // search there are none.
                Fail(e, current)
            }
        }
    }

    /** The song becomes the draft's music, from where the tab set in the draft's metadata. */
    fun selectMusicClick(media: Media, position: Int) {
        // The source tab is read from the draft's metadata at the moment of the tap.
        SelectMusicEvents.selectMusic(
            media, position,
            ucc().metadata().selectedMusicSource
        )
    }

    /** A song picked from search: its term is kept, so the tab opens on that search again. */
    fun musicPlayClickFromSearch(media: Media) {
        // A list holding just this term replaces any search terms the draft's metadata had;
        // without a term nothing changes.
        searchTerm?.let { ucc().metadata().musicSearchTerms = arrayListOf(it) }
    }

    /** Shows the discovery again once the picked song is known, so its rows show it picked. */
    fun updateSelectedMusic(media: Media) {
        // Posts the same content again so observers redraw their rows; with no content value
        // nothing is posted.
        _discoveryScreenState.value?.getOrNull()?.let { _discoveryScreenState.value = Success(it) }
    }

    /**
     * The type and name go into the draft's metadata before navigating; a playlist with no display
     * name navigates with an empty title while the metadata gets null.
     */
    fun openPlaylist(playlist: PlaylistUiModel.PlaylistItem, type: Draft.Metadata.DiscoveryMusicType) {
        ucc().metadata().discoveryMusicType = type
        ucc().metadata().discoveryMusicListName = playlist.playlist.displayName
        emitEffect { SelectMusicDirections.actionToPlaylist(type, playlist.playlist.id, playlist.playlist.displayName ?: "") }
    }

    fun seeAll(type: Type) {
        val event = when (type) {
            // The three playlist groups each get their own See all shape from playlists; any other
            // type is looked up in songLists.
            Type.FeaturedPlaylist -> SeeAllState.Playlists(playlists[type].orEmpty())
            Type.FeaturedArtist -> SeeAllState.FeaturedArtist(playlists[type].orEmpty())
            Type.MelodiePlaylist -> SeeAllState.Melodie(playlists[type].orEmpty())
            else -> SeeAllState.SeeAll(type, songLists[type] ?: MDPlaylist())
        }
        _seeAllState.value = OneTimeEvent(event)
    }

    /** A song's options: the tab shows them by [anchor]. */
    fun handleMusicAction(media: Media, anchor: View, favorite: Boolean, remove: Boolean) {
        // The anchor view travels with the song so the tab can place the options next to the row.
        _seeAllState.value = OneTimeEvent(SeeAllState.MusicOptions(anchor, media))
    }
}
