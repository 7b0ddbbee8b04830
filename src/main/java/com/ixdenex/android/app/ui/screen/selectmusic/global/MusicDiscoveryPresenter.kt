/*
 * Drives the music discovery screen by loading discovery sections for a country, recommended
 * songs, favorites, search results and cached search history, and handing each outcome to the
 * attached view. Work runs either through use-case callbacks (onStart, onSuccess, onError) or
 * through coroutines on the injected scope that switch to the main dispatcher before touching the
 * view. The country code is resolved once from the user's location on the first discovery load and
 * reused afterwards; search falls back to "US" while it is still unknown. Favorite toggles update
 * the view before the server answers and are broadcast on the EventBus so other listeners can
 * follow or roll back. attach starts three event listeners that feed the playing, loading and idle
 * state, and detach stops them.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.google.gson.Gson
import com.ixdenex.android.app.data.event.Type
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.toCountryCode
import com.ixdenex.android.app.ui.base.presenter.BasePresenter
import com.ixdenex.android.app.ui.screen.selectmusic.MDEntryMapper
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionHelper
import com.ixdenex.android.domain.entity.common.BroadcastAction
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MusicDiscoveryDataBundle
import com.ixdenex.android.domain.entity.social.user.Location
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscovery
import com.ixdenex.android.domain.usecase.media.music.GetMusicDiscovery
import com.ixdenex.android.domain.usecase.media.music.GetRecommendedSongs
import com.ixdenex.android.domain.usecase.media.music.MusicFavoritesUseCase
import com.ixdenex.android.domain.usecase.media.music.MusicSearchUseCase
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscovery
import com.ixdenex.android.domain.usecase.media.music.executeCoroutine
import com.ixdenex.android.domain.usecase.social.user.GetUserLocation
import com.ixdenex.android.domain.usecase.util.WaitForEventUseCase
import com.ixdenex.android.player.util.MusicPlayerEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import musicevents.MusicDiscoveryDataEvent
import musicevents.MusicDiscoveryNotificationEvent
import musicevents.MusicFavoriteEvent
import musicevents.MusicUIStateEvent
import navigation.Navigator
import org.greenrobot.eventbus.EventBus
import searchcache.SearchHistoryCache

/**
 * A null countryCode means the country has not been resolved yet, and loadMusicDiscovery resolves
 * it before fetching; a non-null value passed in skips the location lookup entirely.
 */
class MusicDiscoveryPresenter(
    private val scope: CoroutineScope,
    private val cache: SearchHistoryCache,
    private var countryCode: String?,
    private val getMusicDiscovery: GetMusicDiscovery,
    private val searchMusicDiscovery: MusicSearchUseCase,
    private val getMusicDiscoveryFavorites: MusicFavoritesUseCase,
    private val favoriteMusicDiscovery: FavoriteMusicDiscovery,
    private val unfavoriteMusicDiscovery: UnfavoriteMusicDiscovery,
    private val getRecommendedSongs: GetRecommendedSongs,
    private val waitForMusicPlayerMessage: WaitForEventUseCase<MusicPlayerEvent>,
    private val waitForMusicFavoriteEvent: WaitForEventUseCase<MusicFavoriteEvent>,
    private val waitForMusicUIState: WaitForEventUseCase<MusicUIStateEvent>,
    private val eventBus: EventBus,
    private val getUserLocation: GetUserLocation,
    navigator: Navigator
) : BasePresenter<MusicDiscoveryView>(navigator) {

    /**
     * These three flags are combined the same way everywhere: the view is idle only when none of
     * searching, playing or loading is true.
     */
    private var isPlaying = false
    private var isLoading = false
    private var isSearching = false
    /**
     * Holds the last discovery result; it stays null until a discovery load succeeds, so
     * postDataForType does nothing before then.
     */
    private var dataBundle: MusicDiscoveryDataBundle? = null
    /**
     * Remembered so loadMoreSearchResults can page the same query without being passed it again.
     */
    private var searchTerm = ""

    companion object {
        /**
         * Shared by the first search page and every following page, so both requests ask for the
         * same number of results.
         */
        const val SEARCH_PAGE_SIZE = 10
    }

    /**
     * Runs asynchronously, and both the success and the error path assign countryCode before
     * calling loadMusicDiscovery again, so that second call takes the non-null branch instead of
     * resolving the country again.
     */
    private fun resolveCountryCode() {
        getUserLocation.execute(object : GetUserLocation.Callback {
            override fun onError(error: BaseDomainException) {
                countryCode = "US"
                loadMusicDiscovery()
            }

            override fun onSuccess(location: List<Location>) {
                // Takes the first location whose country is non-empty; for countries [null, "",
                // "France"] the loop stops at "France", while for [null, ""] it ends holding ""
                // and the check below falls back to "US", as it does for an empty list.
                var firstNonEmptyCountry: String? = null
                for (loc in location) {
                    firstNonEmptyCountry = loc.country
                    if (!firstNonEmptyCountry.isNullOrEmpty()) {
                        break
                    }
                }
                countryCode = if (firstNonEmptyCountry.isNullOrEmpty()) {
                    // No country known, default to US
                    "US"
                } else {
                    // Only a non-empty country string reaches toCountryCode.
                    toCountryCode(firstNonEmptyCountry)
                }
                loadMusicDiscovery()
            }

            override fun onStart() {
                view().showLoadingMusicDiscovery()
            }
        })
    }

    /**
     * The event carries no payload; receivers only learn that a notification was requested.
     */
    fun postNotification() {
        eventBus.post(MusicDiscoveryNotificationEvent())
    }

    /**
     * Posts only for the four featured or trending section types and ignores every other type, and
     * nothing is posted while no discovery data has been loaded.
     */
    fun postDataForType(itemType: Type) {
        if (dataBundle != null) {
            when (itemType) {
                Type.FEATURED,
                Type.TRENDING,
                Type.FEATURED_ARTIST,
                Type.FEATURED_PLAYLIST -> eventBus.post(MusicDiscoveryDataEvent(getDataBundle(), itemType))
                else -> {
                }
            }
        }
    }

    fun getDataBundle(): MusicDiscoveryDataBundle? {
        return dataBundle
    }

    fun setDataBundle(dataBundle: MusicDiscoveryDataBundle?) {
        this.dataBundle = dataBundle
    }

    /**
     * Recomputes idle from all three flags, so setting searching to false leaves the view busy
     * while music is still playing or loading.
     */
    fun setSearching(searching: Boolean) {
        isSearching = searching
        view().setIdle(!isSearching && !isPlaying && !isLoading)
    }

    /**
     * Load all musics for Discovery items.
     */
    fun loadAll() {
        // Both loads start independently and neither waits for the other, so discovery and
        // recommendations can arrive in either order.
        loadMusicDiscovery()
        refreshRecommendedSongs()
    }

    /**
     * Loads Music Discovery for the known country code, resolving the user's country first when none is known.
     */
    fun loadMusicDiscovery() {
        // The early return matters because resolveCountryCode calls back into this method once it
        // has set the country code.
        if (countryCode == null) {
            resolveCountryCode()
            return
        }

        // Since we already have the country code, skip resolveCountryCode and directly get Discovery Music
        getMusicDiscovery.execute(countryCode!!, object : GetMusicDiscovery.Callback {
            override fun onError(error: BaseDomainException) {
                view().showLoadMusicDiscoveryError(error.code)
            }

            override fun onSuccess(dataBundle: MusicDiscoveryDataBundle) {
                // Favorites are requested only for logged-in users; otherwise the view gets the
                // fixed code 520 on its favorites error path.
                if (isUserLoggedIn()) {
                    loadFavoriteMusic()
                } else {
                    view().showLoadFavoritesError(520)
                }
                // The bundle is stored before the view is shown, so a postDataForType call made
                // from the view's reaction already sees the new data.
                this@MusicDiscoveryPresenter.setDataBundle(dataBundle)
                view().showMusicDiscovery(dataBundle)
            }

            override fun onStart() {
                view().showLoadingMusicDiscovery()
            }
        })
    }

    /**
     * Appends a page to the recommended list with LoadListAction.MORE; hasNext is true only when
     * the use case returns a non-empty next cursor.
     */
    fun loadMoreRecommendedSongs() {
        getRecommendedSongs.execute(
            action = LoadListAction.MORE,
            listener = object : GetRecommendedSongs.Callback {
                override fun onError(error: BaseDomainException) {
                    view().showLoadMoreRecommendedError(error.code)
                }

                override fun onSuccess(data: List<MDEntry>, next: String?) {
                    view().showMoreRecommended(
                        data = data,
                        hasNext = !next.isNullOrEmpty()
                    )
                }

                override fun onStart() {
                    view().showLoadingMoreRecommended()
                }
            }
        )
    }

    /**
     * Replaces the recommended list with LoadListAction.REFRESH, using the same non-empty cursor
     * rule for hasNext as the paging call.
     */
    fun refreshRecommendedSongs() {
        getRecommendedSongs.execute(
            action = LoadListAction.REFRESH,
            listener = object : GetRecommendedSongs.Callback {
                override fun onError(error: BaseDomainException) {
                    view().showLoadRecommendedError(error.code)
                }

                override fun onSuccess(data: List<MDEntry>, next: String?) {
                    view().showRecommended(
                        data = data,
                        hasNext = !next.isNullOrEmpty()
                    )
                }

                override fun onStart() {
                    view().showLoadingRecommended()
                }
            }
        )
    }

    /**
     * Always reloads favorites from the start with REFRESH; there is no paging call for favorites
     * here.
     */
    fun loadFavoriteMusic() {
        getMusicDiscoveryFavorites.execute(LoadListAction.REFRESH, object : MusicFavoritesUseCase.MusicFavoritesListener {
            override fun onError(error: BaseDomainException) {
                view().showLoadFavoritesError(error.code)
            }

            override fun onSuccess(mdFavorites: List<MDEntry>, next: String?) {
                view().showFavorites(mdFavorites, !next.isNullOrEmpty())
            }

            override fun onStart() {
                view().showLoadingFavorites()
            }
        })
    }

    /**
     * Each cached history entry is stored as a JSON string and is rebuilt with Gson into an
     * MDSearchEntry before the view is updated on the main dispatcher. History is shown in one
     * piece, so thereIsMore is always false.
     */
    fun loadSearchHistory() {
        scope.launch {
            val searchHistory = cache.getSearchHistory()
            val gson = Gson()
            val searchEntries: List<MDSearchEntry> = searchHistory.map { searchHistoryEntry ->
                gson.fromJson(searchHistoryEntry.dataJsonString, MDSearchEntry::class.java)
            }
            withContext(Dispatchers.Main) {
                view().showSearchResults(searchEntries, thereIsMore = false, isHistory = true)
            }
        }
    }

    /**
     * Refreshes the favorites list, or shows only the given media when it has just been favorited.
     *
     * @param media The media entry
     * @param isFavorite The new favorite state of the media entry.
     */
    fun refreshFavorites(media: Media, isFavorite: Boolean) {
        // An unfavorite triggers a full refetch of the list, while a new favorite is mapped
        // locally from the media and shown as a single entry without a network call. isNext
        // receives isFavorite, so it is false on the refetch path and true on the local path.
        if (!isFavorite) {
            getMusicDiscoveryFavorites.execute(
                action = LoadListAction.REFRESH,
                listener = object : MusicFavoritesUseCase.MusicFavoritesListener {
                    override fun onError(error: BaseDomainException) {
                        view().showRefreshFavoritesError(error.code)
                    }

                    override fun onSuccess(mdFavorites: List<MDEntry>, next: String?) {
                        view().showRefreshedFavorites(
                            data = mdFavorites,
                            isNext = isFavorite
                        )
                    }

                    override fun onStart() {
                        view().showRefreshingFavorites()
                    }
                }
            )
        } else {
            val mdEntry = MDEntryMapper.fromMedia(media)
            view().showRefreshedFavorites(
                data = listOf(mdEntry),
                isNext = isFavorite
            )
        }
    }

    fun selectFeaturedMedia(entry: Media?) {
        // Delegates straight to MusicSelectionHelper, tagged with the featured-list source, and
        // does not notify the view.
        MusicSelectionHelper.selectMusic(entry, Draft.Metadata.SelectedMusicSource.FEATURED_LIST)
    }

    fun selectMedia(entry: Media?) {
        if (entry != null) {
            // containsSimilar on the ucc() result decides whether the view reports the media as
            // already added or as newly selected.
            if (ucc().containsSimilar(entry)) {
                view().showMediaAlreadyAdded(entry)
            } else {
                view().showMediaSelected(entry)
            }
        }
    }

    fun favoriteMusic(media: Media?) {
        if (media != null) {
            // Updates optimistically: onStart posts a favorite event and marks the view before the
            // server responds, and onError posts the opposite state so listeners roll back. These
            // events use refreshList false, so this presenter's own listener does not refresh
            // again, and the list update happens once in onComplete.
            favoriteMusicDiscovery.execute(id = media.id, listener = object : FavoriteMusicDiscovery.Callback {
                override fun onStart() {
                    eventBus.post(MusicFavoriteEvent(media, true, false))
                    view().markFavorited(media)
                }

                override fun onComplete() {
                    view().showFavoriteDone(media = media)
                    this@MusicDiscoveryPresenter.refreshFavorites(media, true)
                }

                override fun onError(error: BaseDomainException) {
                    eventBus.post(MusicFavoriteEvent(media, false, false))
                    view().showFavoriteError(media, error.code)
                }
            })
        }
    }

    fun unfavoriteMusic(media: Media?) {
        if (media != null) {
            // Mirrors favoriteMusic with the states reversed; onComplete refreshes with false,
            // which refetches the whole favorites list.
            unfavoriteMusicDiscovery.execute(id = media.id, listener = object : UnfavoriteMusicDiscovery.Callback {
                override fun onStart() {
                    eventBus.post(MusicFavoriteEvent(media, false, false))
                    view().markUnfavorited(media)
                }

                override fun onComplete() {
                    view().showUnfavoriteDone(media = media)
                    this@MusicDiscoveryPresenter.refreshFavorites(media, false)
                }

                override fun onError(error: BaseDomainException) {
                    eventBus.post(MusicFavoriteEvent(media, true, false))
                    view().showUnfavoriteError(media, error.code)
                }
            })
        }
    }

    fun getSearchTerm(): String {
        return searchTerm
    }

    fun searchMusic(searchTerm: String) {
        // Stored before the request starts, so a later loadMoreSearchResults pages this term even
        // if this search fails.
        this.searchTerm = searchTerm

        // The "US" fallback is used only for this request and is not written back, so a later
        // discovery load still resolves the real country.
        val countryCode: String = this.countryCode ?: "US"

        view().showSearching()

        scope.launch {
            try {
                // The search term is passed as both key and term. Failures that arrive as
                // BaseDomainException are caught below and shown as a search error; any other
                // exception is not caught here.
                val (domainEntries, nextPage) = executeCoroutine(
                    usecase = searchMusicDiscovery,
                    key = searchTerm,
                    term = searchTerm,
                    country = countryCode,
                    perPage = SEARCH_PAGE_SIZE,
                    action = LoadListAction.REFRESH
                )
                // View calls are switched to the main dispatcher because the launch does not set a
                // dispatcher of its own.
                withContext(Dispatchers.Main) {
                    view().showSearchResults(
                        entries = domainEntries,
                        thereIsMore = !nextPage.isNullOrEmpty(),
                        isHistory = false
                    )
                }
            } catch (e: BaseDomainException) {
                withContext(Dispatchers.Main) {
                    view().showSearchError(e.code)
                }
            }
        }
    }

    fun loadMoreSearchResults() {
        // Unlike searchMusic, this takes no term and pages the stored searchTerm with
        // LoadListAction.MORE.
        val countryCode: String = this.countryCode ?: "US"

        view().showLoadingMoreSearchResults()

        scope.launch {
            try {
                val (domainEntries, nextPage) = executeCoroutine(
                    usecase = searchMusicDiscovery,
                    key = searchTerm,
                    term = searchTerm,
                    country = countryCode,
                    perPage = SEARCH_PAGE_SIZE,
                    action = LoadListAction.MORE
                )
                withContext(Dispatchers.Main) {
                    view().showMoreSearchResults(
                        entries = domainEntries,
                        thereIsMore = !nextPage.isNullOrEmpty()
                    )
                }

            } catch (e: BaseDomainException) {
                withContext(Dispatchers.Main) {
                    view().showLoadMoreSearchError(e.code)
                }
            }
        }
    }

    fun logSearchEntry(entry: MDSearchEntry) {
        // Runs on the IO dispatcher; the entry is stored as Gson JSON under its id, the same form
        // loadSearchHistory reads back.
        scope.launch(Dispatchers.IO) {
            val entryId = entry.id
            val jsonSearchEntry = Gson().toJson(entry)
            cache.saveSearchEntry(entryId, jsonSearchEntry)
        }
    }

    fun deleteHistoryEntry(entry: MDSearchEntry) {
        scope.launch(Dispatchers.IO) {
            // The delete finishes before loadSearchHistory is called in the same coroutine, so the
            // reloaded history no longer contains the entry.
            cache.deleteSearchEntry(entry.id)
            loadSearchHistory()
        }
    }

    /**
     * Starts three listeners with BroadcastAction.START, and each captures the view passed in here
     * rather than calling view(). Because detach stops them, attach and detach need to be called
     * in pairs.
     */
    override fun attach(view: MusicDiscoveryView) {
        super.attach(view)
        waitForMusicPlayerMessage.execute(BroadcastAction.START, object :
            WaitForEventUseCase.Listener<MusicPlayerEvent> {
            override fun onEvent(message: MusicPlayerEvent?) {
                if (message != null) {
                    // Only the PLAYING state counts as playing; every other player state clears
                    // the flag before idle is recomputed.
                    isPlaying = message.state == MusicPlayerEvent.State.PLAYING
                    view.setIdle(!isSearching && !isPlaying && !isLoading)
                    view.onMusicPlayerEvent(message)
                }
            }
        })

        // Observe for changes in entry favorite state
        waitForMusicFavoriteEvent.execute(BroadcastAction.START, object : WaitForEventUseCase.Listener<MusicFavoriteEvent> {
            override fun onEvent(message: MusicFavoriteEvent?) {
                if (message != null) {
                    val entry = message.media
                    if (entry != null) {
                        if (message.isFavorite) {
                            view.markFavorited(message.media)
                        } else {
                            view.markUnfavorited(message.media)
                        }
                        // Only events posted with refreshList true trigger a list refresh; the
                        // events this presenter posts while favoriting set it to false.
                        if (message.refreshList) {
                            this@MusicDiscoveryPresenter.refreshFavorites(
                                entry,
                                message.isFavorite
                            )
                        }
                    }
                }
            }
        })

        waitForMusicUIState.execute(BroadcastAction.START, object : WaitForEventUseCase.Listener<MusicUIStateEvent> {
            override fun onEvent(message: MusicUIStateEvent?) {
                if (message != null) {
                    // Buffering counts as loading, so the view stays busy and not idle until both
                    // flags are false.
                    isLoading = message.isLoading || message.isBuffering
                    view.setLoading(isLoading)
                    view.setIdle(!isSearching && !isPlaying && !isLoading)
                }
            }
        })
    }

    /**
     * The view cleans up and the listeners are stopped before super.detach runs, so the view is
     * still available while cleanUp runs.
     */
    override fun detach() {
        view()?.let {
            it.cleanUp()
        }

        // Stop observing events
        waitForMusicPlayerMessage.execute(BroadcastAction.STOP)
        waitForMusicFavoriteEvent.execute(BroadcastAction.STOP)
        waitForMusicUIState.execute(BroadcastAction.STOP)

        super.detach()
    }
}
