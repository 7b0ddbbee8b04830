/*
 * Holds the LiveData state for a clip discovery screen: the discovery bundle, trending, favorited,
 * per-category, search and search-history clip lists, and the category list, each filled from an
 * injected source on the injected IO dispatcher. Each refresh path posts loading, then success or
 * an error code. Each load-more path fetches the next page, appends it into the list already held
 * and reposts the same state object, and load-more failures other than search are dropped. In
 * init, bus listeners send carousel load-more requests to the matching list by clip type, turn
 * other bus events into DiscoveryAction effects, and start a discovery load. Category load-more
 * does nothing until getCategoryClipsBundle has stored a slug, and search load-more reuses the
 * term stored by the last search refresh.
 */
package com.ixdenex.android.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.data.clip.CategoryClipsSource
import app.data.clip.ClipCategorySource
import app.data.clip.ClipListSource
import app.data.clip.ClipSearchSource
import app.data.clip.DiscoveryDataSource
import app.data.clip.UserClipsSource
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType
import com.ixdenex.android.app.ui.screen.selectclips.discovery.DiscoveryAction
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ViewType
import com.ixdenex.android.app.ui.screen.selectclips.fromAtomicClip
import com.ixdenex.android.app.ui.screen.selectclips.toDiscoverySearchResult
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.CategoryClipsBundle
import com.ixdenex.android.domain.entity.media.ClipCategory
import com.ixdenex.android.domain.entity.media.ClipsDiscoveryDataBundle
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import dispatchers.DispatcherProvider
import app.event.CarouselViewRequestLoadMore
import app.event.ClipsFoundEvent
import app.event.DiscoveryLoadingItem
import app.event.DiscoveryRetryItem
import app.event.SearchClipDiscovery
import app.event.UpdateClipDetailsEvent
import app.event.UserLoginUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.store.LocalDataSource
import app.viewstate.ViewStates as ViewState

/**
 * Every loader runs in viewModelScope, so work still running stops when the view model is cleared.
 * Setters use postValue, so they can be called from IO coroutines, and the value reaches observers
 * later on the main thread.
 */
@HiltViewModel
class ClipsDiscoveryViewModel @Inject constructor(
    private val cache: LocalDataSource,
    private val getClipsDiscovery: DiscoveryDataSource,
    private val getCategoryClipsBundle: CategoryClipsSource,
    private val getTrendingClips: ClipListSource,
    private val getClipFavorites: UserClipsSource,
    private val getClipCategories: ClipCategorySource,
    private val searchAtomicClips: ClipSearchSource,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<DiscoveryAction>() {
    companion object {}

    /**
     * Set by getCategoryClipsBundle and read by getMoreCategoryClipsBundle, which returns early
     * while this is null.
     */
    private var categorySlug: String? = null

    /**
     * Written only by a search refresh and cleared by clearSearchClips. A load-more search sends
     * this value, or an empty string when it is null.
     */
    private var searchTerm: String? = null

    // region Trending clips ----------------------
    private val trendingClipsMutable = MutableLiveData<ViewState<List<AtomicClip>>>()
    /**
     * Read-only view of the trending state. getTrendingClipsState returns it without filtering,
     * and getTrendingClipsList reads its current page from it.
     */
    private val trendingClipsSource: LiveData<ViewState<List<AtomicClip>>> = trendingClipsMutable
    /**
     * Passes each value through unchanged but skips any value equal to the one before it, so
     * observers of getTrendingClipsLiveData see fewer updates than observers of
     * getTrendingClipsState.
     */
    private val trendingClipsLiveData =
        trendingClipsSource.map { it }.distinctUntilChanged()
    // endregion

    // region Clips discovery -----------------------
    private val clipsDiscoveryMutable = MutableLiveData<ViewState<ClipsDiscoveryDataBundle>>()
    /**
     * Written by getClipsDiscovery only, which posts loading, then success or an error for the
     * whole bundle.
     */
    private val clipsDiscoveryLiveData: LiveData<ViewState<ClipsDiscoveryDataBundle>> = clipsDiscoveryMutable
    // endregion

    private val searchClipsMutable = MutableLiveData<ViewState<List<AtomicClip>>>()
    /**
     * Set to null by clearSearchClips, so observers must handle a null value as well as loading,
     * success and error.
     */
    private val searchClipsSource: LiveData<ViewState<List<AtomicClip>>> = searchClipsMutable

    /**
     * The bundle's clips list is what appendCategoryClips grows and replaceCategoryClip edits in
     * place.
     */
    private val categoryClipsBundleMutable = MutableLiveData<ViewState<CategoryClipsBundle>>()
    private val categoryClipsBundleLiveData: LiveData<ViewState<CategoryClipsBundle>> = categoryClipsBundleMutable

    /**
     * Filled only through setSearchHistoryState, which getSearchHistory calls with loading and
     * then the cached histories.
     */
    private val searchHistoryMutable = MutableLiveData<ViewState<List<AtomicClip>>>()
    private val searchHistorySource: LiveData<ViewState<List<AtomicClip>>> = searchHistoryMutable

    // region Favorited clips ---------------------------------------------------
    private val favoritedClipsMutable = MutableLiveData<ViewState<List<AtomicClip>>>()
    /**
     * Unfiltered favorites state. getFavoritedClipsState and getFavoritedClipsList read from this,
     * not from the distinct copy below.
     */
    private val favoritedClipsSource: LiveData<ViewState<List<AtomicClip>>> = favoritedClipsMutable
    /**
     * Skips consecutive equal values in the same way as trendingClipsLiveData.
     */
    private val favoritedClipsLiveData =
        favoritedClipsSource.map { it }.distinctUntilChanged()
    // endregion

    val viewTypeLiveData = MutableLiveData(ViewType.GRID)

    // True after search results were set, false after more were appended
    private var searchClipsRefreshed = true

    /**
     * The listeners are attached before the first discovery load, and they stop when
     * viewModelScope is cancelled.
     */
    init {
        // The event carries the clip type as a string, so it is matched against enum names. An
        // unknown name, or SEARCH_CLIPS_HISTORY, does nothing. Every branch except search passes
        // true, so the new page is also broadcast as a ClipsFoundEvent.
        GlobalEventBus.listen(CarouselViewRequestLoadMore::class.java)
            .onEach {
                when (it.clipType) {
                    ClipType.CATEGORY_CLIPS.name -> getMoreCategoryClipsBundle(true)
                    ClipType.TRENDING_CLIPS.name -> getMoreTrendingClips(true)
                    ClipType.FAVORITE_CLIPS.name -> getMoreFavoritedClips(true)
                    ClipType.SEARCH_CLIPS.name -> loadMoreSearchClips()
                }
            }.launchIn(viewModelScope)
        // A login change reloads discovery, which also decides again whether favorites load or get
        // the authentication error state.
        GlobalEventBus.listen(UserLoginUpdate::class.java).onEach {
            getClipsDiscovery()
        }.launchIn(viewModelScope)
        GlobalEventBus.listen(UpdateClipDetailsEvent::class.java).onEach {
            emitEffect { DiscoveryAction.UpdateClip(it) }
        }.launchIn(viewModelScope)
        GlobalEventBus.listen(SearchClipDiscovery::class.java).onEach {
            emitEffect { DiscoveryAction.Search(it) }
        }.launchIn(viewModelScope)
        GlobalEventBus.listen(DiscoveryLoadingItem::class.java).onEach {
            emitEffect { DiscoveryAction.OpenFeaturedCategories(it) }
        }.launchIn(viewModelScope)
        GlobalEventBus.listen(DiscoveryRetryItem::class.java).onEach {
            emitEffect { DiscoveryAction.OpenCategory(it) }
        }.launchIn(viewModelScope)
        // Starts the first load as soon as the view model is created, so observers can get loading
        // before any UI call.
        getClipsDiscovery()
    }

    // region Clip categories ---------------------
    private val clipCategoriesMutable = MutableLiveData<ViewState<List<ClipCategory>>>()
    private val clipCategoriesLiveData: LiveData<ViewState<List<ClipCategory>>> = clipCategoriesMutable
    // endregion

    fun getClipsDiscoveryLiveData(): LiveData<ViewState<ClipsDiscoveryDataBundle>> {
        return clipsDiscoveryLiveData
    }

    /**
     * Unfiltered favorites state. Compare getFavoritedClipsLiveData, which drops repeated equal
     * values.
     */
    fun getFavoritedClipsState(): LiveData<ViewState<List<AtomicClip>>> = favoritedClipsSource

    // region Discover clips
    fun getFavoritedClipsLiveData(): LiveData<ViewState<List<AtomicClip>>> = favoritedClipsLiveData

    /**
     * Distinct-until-changed view. getTrendingClipsState below gives every posted value.
     */
    fun getTrendingClipsLiveData(): LiveData<ViewState<List<AtomicClip>>> = trendingClipsLiveData

    fun getTrendingClipsState(): LiveData<ViewState<List<AtomicClip>>> = trendingClipsSource

    fun getSearchClipsState(): LiveData<ViewState<List<AtomicClip>>> = searchClipsSource

    fun getSearchHistoryState(): LiveData<ViewState<List<AtomicClip>>> = searchHistorySource

    /**
     * Returns the success data, or an empty list while the state is unset or has no data, for
     * example during loading or error.
     */
    fun getFavoritedClipsList(): List<AtomicClip> = favoritedClipsSource.value?.data ?: listOf()

    private fun getTrendingClipsList(): List<AtomicClip> = trendingClipsSource.value?.data ?: listOf()

    private fun getSearchClipsList(): List<AtomicClip> = searchClipsSource.value?.data ?: listOf()

    private fun getSearchHistoryClipsList(): List<AtomicClip> = searchHistorySource.value?.data ?: listOf()

    /**
     * Posts loading, then the first page from the category source, or an error code. The code is
     * taken from a BaseDomainException and is 769 for any other throwable.
     */
    fun getClipCategories(): Job {
        return viewModelScope.launch(dispatcherProvider.io) {
            try {
                setClipCategoriesState(ViewState.loading())
                val data = getClipCategories.getCategories(LoadListAction.REFRESH)
                setClipCategoriesState(ViewState.success(data))
            } catch (t: Throwable) {
                setClipCategoriesState(ViewState.error(errorCode = (t as? BaseDomainException)?.code
                    ?: 769))
            }
        }
    }

    /**
     * Reads the clips inside the current category bundle. It is empty when there is no bundle or
     * the bundle has no clips.
     */
    private fun getCategoryClipsList(): List<AtomicClip> =
        getCategoryClipsBundleLiveData().value?.data?.clips ?: listOf()

    /**
     * Stores the slug before the request, so a later getMoreCategoryClipsBundle pages through this
     * category even if this refresh fails.
     */
    fun getCategoryClipsBundle(slug: String): Job {
        return viewModelScope.launch(dispatcherProvider.io) {
            categorySlug = slug
            try {
                setCategoryClipsBundleState(ViewState.loading())
                val data = getCategoryClipsBundle.getCategoryClips(slug, LoadListAction.REFRESH)
                setCategoryClipsBundleState(ViewState.success(data))
            } catch (t: Throwable) {
                setCategoryClipsBundleState(ViewState.error(errorCode = (t as? BaseDomainException)?.code
                    ?: 769))
            }
        }
    }

    fun getClipCategoriesLiveData(): LiveData<ViewState<List<ClipCategory>>> = clipCategoriesLiveData

    fun getCategoryClipsBundleLiveData(): LiveData<ViewState<CategoryClipsBundle>> = categoryClipsBundleLiveData

    fun isSearchClipsRefreshed() = searchClipsRefreshed

    /**
     * The discovery data is fetched first. If it throws, neither favorites nor trending is
     * requested and only the discovery state shows the error.
     */
    fun getClipsDiscovery(): Job {
        // Fetch discovery
        return viewModelScope.launch(dispatcherProvider.io) {
            try {
                clipsDiscoveryMutable.postValue(ViewState.loading())
                // Clips discovery
                val data = getClipsDiscovery.getDiscoveryData()

                // When logged in, favorites load in a separate coroutine. When logged out, the
                // favorites state gets the authentication error code, so the UI can tell it apart
                // from a failed load.
                if (isUserLoggedIn()) {
                    getFavoritedClips()
                } else {
                    // Favorited
                    setFavoritedClipsState(ViewState.error(errorCode = AuthenticationFailException.code))
                }
                // Trending
                getTrendingClips()
                // getFavoritedClips and getTrendingClips only launch their own coroutines, so this
                // success can arrive before those lists finish loading.
                clipsDiscoveryMutable.postValue(ViewState.success(data))
            } catch (t: Throwable) {
                clipsDiscoveryMutable.postValue(ViewState.error(errorCode = (t as? BaseDomainException)?.code
                    ?: 769))
            }
        }
    }

    /**
     * Returns the current page for a type from the matching getter. Any other ClipType value gives
     * null rather than an empty list.
     */
    fun getClipsForType(type: ClipType): List<AtomicClip>? {
        return when (type) {
            ClipType.CATEGORY_CLIPS -> getCategoryClipsList()
            ClipType.TRENDING_CLIPS -> getTrendingClipsList()
            ClipType.FAVORITE_CLIPS -> getFavoritedClipsList()
            ClipType.SEARCH_CLIPS -> getSearchClipsList()
            ClipType.SEARCH_CLIPS_HISTORY -> getSearchHistoryClipsList()
            else -> null
        }
    }

    /**
     * Starts a new search: the term is stored and results replace the current list. For example,
     * searchClipsBy("cat") sends "cat" with REFRESH.
     */
    fun searchClipsBy(term: String?) {
        searchAtomicClips(term, true)
    }

    /**
     * The default term is ignored because this is not a refresh. After searchClipsBy("cat"), this
     * sends "cat" with MORE. After clearSearchClips, it sends an empty string with MORE.
     */
    fun loadMoreSearchClips() {
        searchAtomicClips(isRefresh = false)
    }

    /**
     * Drops the current search results and term (the search-history view shows instead); called
     * on the main thread.
     */
    fun clearSearchClips() {
        searchTerm = null
        // Assigned with value, not postValue, so this must run on the main thread. It takes effect
        // at once, unlike the posted setters.
        searchClipsMutable.value = null
    }

    // endregion

    fun selectCategories(slugs: ArrayList<String>) {
        // The events posted here come back through the init listeners as effects: an empty list
        // becomes OpenFeaturedCategories, and otherwise OpenCategory is emitted.
        if (slugs.isEmpty()) {
            GlobalEventBus.post(DiscoveryLoadingItem())
        } else {
            // Show content for the first slug
            val slug = slugs[0]
            // Only the first slug is used. For ["a", "b"], the category posted has slug "a" and
            // "b" is not used.
            GlobalEventBus.post(DiscoveryRetryItem(ClipCategory(slug = slug)))
        }
    }

    /**
     * Saves the clip to the discovery search history under the CLIP tag, keyed by the clip id.
     */
    fun updateDiscoverySearchHistory(clip: AtomicClip) {
        viewModelScope.launch(Dispatchers.IO) {
            cache.saveDiscoverySearchHistory(DiscoverySearchType.CLIP.tag,
                clip.id,
                clip.toDiscoverySearchResult(),
                false)
        }
    }

    /**
     * Updates the cached copy of the clip by id. clipType does not affect what is written.
     */
    fun updateSearchHistory(clipType: ClipType, clip: AtomicClip) {
        viewModelScope.launch(Dispatchers.IO) {
            cache.updateAtomicClip(clip.id, clip, true)
        }
    }

    // region Discover initial load more
    fun replaceFavoritedClip(index: Int, atomicClip: AtomicClip) {
        // Replaces the clip at index in the current list in place, then reposts the same state.
        // The index must be within the list, or set throws. If the list is not a MutableList,
        // nothing changes, but the state is still reposted.
        val state = favoritedClipsMutable.value?.also {
            (it.data as? MutableList<AtomicClip>)?.set(index, atomicClip)
        }
        favoritedClipsMutable.postValue(state)
    }

    fun replaceTrendingClip(index: Int, atomicClip: AtomicClip) {
        // Same as replaceFavoritedClip, but nothing is posted when there is no state yet. For
        // example, with 5 trending clips, replaceTrendingClip(2, c) swaps the third clip and
        // reposts.
        trendingClipsMutable.value?.let { state ->
            (state.data as? MutableList<AtomicClip>)?.set(index, atomicClip)
            trendingClipsMutable.postValue(state)
        }
    }

    /**
     * isSelected false makes this do nothing. New clips go onto the end of the existing list
     * object, so it grows only if a success list is already held.
     */
    fun appendFavoritedClips(data: ViewState<out List<AtomicClip>>, isSelected: Boolean = true) {
        if (!isSelected) return
        val state = favoritedClipsMutable.value
        data.data?.let {
            (state?.data as? MutableList<AtomicClip>)?.addAll(it)
            favoritedClipsMutable.postValue(state)
        }
    }

    /**
     * Marks the results as appended, so isSearchClipsRefreshed returns false until the next
     * setSearchClipsState, which sets it back to true.
     */
    fun appendSearchClips(data: ViewState<out List<AtomicClip>>) {
        searchClipsRefreshed = false
        val state = searchClipsMutable.value
        data.data?.let {
            (state?.data as? MutableList<AtomicClip>)?.addAll(it)
            searchClipsMutable.postValue(state)
        }
    }

    /**
     * Appends into the clips list inside the held bundle. Other bundle fields keep their refresh
     * values.
     */
    fun appendCategoryClips(data: ViewState<CategoryClipsBundle>) {
        val state = categoryClipsBundleMutable.value
        data.data?.clips?.let {
            (state?.data?.clips as? MutableList<AtomicClip>)?.addAll(it)
            categoryClipsBundleMutable.postValue(state)
        }
    }

    /**
     * Adds the next page of categories to the end of the held list and reposts that list's state.
     */
    fun appendClipCategories(data: ViewState<out List<ClipCategory>>) {
        val state = clipCategoriesMutable.value
        data.data?.let {
            (state?.data as? MutableList<ClipCategory>)?.addAll(it)
            clipCategoriesMutable.postValue(state)
        }
    }

    /**
     * Edits the clip at index inside the current category bundle. The index must be within the
     * bundle's clips.
     */
    fun replaceCategoryClip(index: Int, atomicClip: AtomicClip) {
        categoryClipsBundleMutable.value?.let { state ->
            (state.data?.clips as? MutableList<AtomicClip>)?.set(index, atomicClip)
            categoryClipsBundleMutable.postValue(state)
        }
    }

    /**
     * Replaces a search result at index and reposts. It leaves searchClipsRefreshed unchanged.
     */
    fun replaceSearchClip(index: Int, atomicClip: AtomicClip) {
        searchClipsMutable.value?.let { state ->
            (state.data as? MutableList<AtomicClip>)?.set(index, atomicClip)
            searchClipsMutable.postValue(state)
        }
    }

    /**
     * Same append as favorites but for trending. Does nothing when isSelected is false or the page
     * has no data.
     */
    fun appendTrendingClips(data: ViewState<out List<AtomicClip>>, isSelected: Boolean = true) {
        if (!isSelected) return
        val state = trendingClipsMutable.value
        data.data?.let {
            (state?.data as? MutableList<AtomicClip>)?.addAll(it)
            trendingClipsMutable.postValue(state)
        }
    }

    // endregion

    // region Discover load more
    fun getMoreCategoryClipsBundle(isCarouselLoadMore: Boolean = false): Job {
        // Load-more paths post no loading state, so the current list stays visible while the next
        // page loads.
        return viewModelScope.launch(dispatcherProvider.io) {
            // Without a slug stored by getCategoryClipsBundle, no request is made.
            val slug = categorySlug ?: return@launch
            try {
                val data = getCategoryClipsBundle.getCategoryClips(slug, LoadListAction.MORE)
                if (isCarouselLoadMore) {
                    // A page whose clips are null throws here inside the try and is dropped like
                    // any other failure, so nothing is appended.
                    GlobalEventBus.post(ClipsFoundEvent(data.clips!!.map {
                        it.fromAtomicClip()
                    }))
                }
                appendCategoryClips(ViewState.success(data))
            } catch (t: Throwable) {
                // Load-more failures are ignored
            }
        }
    }

    /**
     * Returns without a request when there is no logged-in user or username. Clips without an id
     * are dropped before broadcasting and appending.
     */
    fun getMoreFavoritedClips(isCarouselLoadMore: Boolean = false): Job {
        return viewModelScope.launch(dispatcherProvider.io) {
            val username = UserAuth.getUser()?.username ?: return@launch
            try {
                val data = getClipFavorites.getClips(username, LoadListAction.MORE)
                    .filter { it.id.isNotEmpty() } // Filter out clip without ID
                if (isCarouselLoadMore) {
                    GlobalEventBus.post(ClipsFoundEvent(data.map {
                        it.fromAtomicClip()
                    }))
                }
                appendFavoritedClips(ViewState.success(data))
            } catch (t: Throwable) {
                // Load-more failures are ignored
            }
        }
    }

    /**
     * Fetches the next trending page. With isCarouselLoadMore, the converted clips are broadcast
     * before the page is appended to the held list.
     */
    fun getMoreTrendingClips(isCarouselLoadMore: Boolean = false): Job {
        return viewModelScope.launch(dispatcherProvider.io) {
            try {
                val data = getTrendingClips.getClips(LoadListAction.MORE)
                if (isCarouselLoadMore) {
                    GlobalEventBus.post(ClipsFoundEvent(data.map {
                        it.fromAtomicClip()
                    }))
                }
                appendTrendingClips(ViewState.success(data))
            } catch (t: Throwable) {
                // Load-more failures are ignored
            }
        }
    }

    /**
     * Fetches the next category page and appends it. A failure leaves the list as it was.
     */
    fun getMoreClipCategories(): Job {
        return viewModelScope.launch(dispatcherProvider.io) {
            try {
                val data = getClipCategories.getCategories(LoadListAction.MORE)
                appendClipCategories(ViewState.success(data))
            } catch (t: Throwable) {
                // Load-more failures are ignored
            }
        }
    }
    // endregion

    // region Set view states
    fun setSearchHistoryState(data: ViewState<out List<AtomicClip>>) {
        // The cast only widens the type variance so the value fits the LiveData type. postValue
        // means a loading value posted right before success can be replaced before observers see
        // it.
        searchHistoryMutable.postValue(data as ViewState<List<AtomicClip>>)
    }

    /**
     * Loading is posted from the caller's thread. The cache is read on IO, and the result is
     * posted from Main.
     */
    fun getSearchHistory() {
        setSearchHistoryState(ViewState.loading())
        viewModelScope.launch(Dispatchers.IO) {
            val result = cache.getClipsDiscoveryHistories()
            withContext(Dispatchers.Main) {
                setSearchHistoryState(ViewState.success(result))
            }
        }
    }

    /**
     * Posts loading, then the first trending page, or an error code. A failure replaces any clips
     * shown before.
     */
    fun getTrendingClips(): Job {
        return viewModelScope.launch(dispatcherProvider.io) {
            try {
                setTrendingClipsState(ViewState.loading())
                val data = getTrendingClips.getClips(LoadListAction.REFRESH)
                setTrendingClipsState(ViewState.success(data))
            } catch (t: Throwable) {
                setTrendingClipsState(ViewState.error(errorCode = (t as? BaseDomainException)?.code
                    ?: 769))
            }
        }
    }

    /**
     * Without a logged-in username this posts nothing, so the favorites state keeps its earlier
     * value.
     */
    fun getFavoritedClips(): Job {
        return viewModelScope.launch(dispatcherProvider.io) {
            val username = UserAuth.getUser()?.username ?: return@launch
            try {
                setFavoritedClipsState(ViewState.loading())
                val data = getClipFavorites.getClips(username, LoadListAction.REFRESH)
                    .filter { it.id.isNotEmpty() } // Filter out clip without ID
                setFavoritedClipsState(ViewState.success(data))
            } catch (t: Throwable) {
                setFavoritedClipsState(ViewState.error(errorCode = (t as? BaseDomainException)?.code
                    ?: 769))
            }
        }
    }

    /**
     * For a refresh, the term is stored before the request. For load more, the argument is ignored
     * and the stored term is sent.
     */
    private fun searchAtomicClips(searchTerm: String? = "", isRefresh: Boolean = true): Job {
        return viewModelScope.launch(dispatcherProvider.io) {
            // A load-more request keeps searching with the last term
            if (isRefresh) this@ClipsDiscoveryViewModel.searchTerm = searchTerm
            try {
                // Only a refresh shows loading. A load more keeps the current results visible.
                if (isRefresh) setSearchClipsState(ViewState.loading())
                val data = searchAtomicClips.searchClips(
                    this@ClipsDiscoveryViewModel.searchTerm ?: "",
                    if (isRefresh) LoadListAction.REFRESH else LoadListAction.MORE
                )
                // A refresh replaces the results and marks them refreshed. A load more appends and
                // marks them not refreshed.
                if (isRefresh) {
                    setSearchClipsState(ViewState.success(data))
                } else {
                    appendSearchClips(ViewState.success(data))
                }
            } catch (t: Throwable) {
                // Unlike the other load-more paths, a failed search load more replaces the whole
                // result list with the error state.
                setSearchClipsState(ViewState.error(errorCode = (t as? BaseDomainException)?.code
                    ?: 769))
            }
        }
    }

    /**
     * Every value set here marks the results as refreshed, including loading and error, and only
     * appendSearchClips clears the flag.
     */
    fun setSearchClipsState(data: ViewState<out List<AtomicClip>>) {
        searchClipsRefreshed = true
        searchClipsMutable.postValue(data as ViewState<List<AtomicClip>>)
    }

    /**
     * isSelected false skips the update, so callers can ignore updates for a list that is not
     * selected.
     */
    fun setFavoritedClipsState(data: ViewState<out List<AtomicClip>>, isSelected: Boolean = true) {
        if (!isSelected) return
        favoritedClipsMutable.postValue(data as ViewState<List<AtomicClip>>)
    }

    /**
     * Posts the trending state unless isSelected is false.
     */
    fun setTrendingClipsState(data: ViewState<out List<AtomicClip>>, isSelected: Boolean = true) {
        if (!isSelected) return
        trendingClipsMutable.postValue(data as ViewState<List<AtomicClip>>)
    }
    // endregion

    fun setClipCategoriesState(data: ViewState<out List<ClipCategory>>) {
        // The cast widens the type so the posted value matches clipCategoriesMutable.
        clipCategoriesMutable.postValue(data as ViewState<List<ClipCategory>>)
    }

    /**
     * Replaces the whole category bundle state. appendCategoryClips adds pages to this value
     * later.
     */
    fun setCategoryClipsBundleState(data: ViewState<CategoryClipsBundle>) {
        categoryClipsBundleMutable.postValue(data)
    }
}
