/*
 * Drives the music discovery home screen: it resolves a country code, loads the discovery bundle,
 * trending songs and recommended songs for that code, and merges them into one view state. The
 * code lives in searchQueryFlow. Calling fetchMusicDiscovery while that value is empty only
 * resolves a code through getVagueLocation; its emission wakes the collector started in init,
 * which calls fetchMusicDiscovery again to do the three loads. Two pagers hold the song lists:
 * favorite changes made here update them optimistically, and favorite events from GlobalEventBus
 * patch them too.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import analytics.Analytics
import analytics.AppEvent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.countryNameToIsoCode
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.selectmusic.global.GlobalMusicEvent
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.Type
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicFavoriteStateChangedEvent
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicUiModelMapperImpl
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.UserMusicEvent
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.entity.media.MDPlaylistBundle
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MusicDiscoveryDataBundle
import com.ixdenex.android.domain.entity.social.user.Location
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryDataProvider
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryLoadUseCase
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryRefreshUseCase
import com.ixdenex.android.domain.usecase.media.music.MusicEntryLoader
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.social.user.GetLocations
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import com.ixdenex.android.mvvm.pagination.LoadingState
import com.ixdenex.android.mvvm.pagination.Pager
import dispatchers.DispatcherProvider
import app.event2.OneTimeEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.pagination.PaginatedResult
import app.pagination.withItems
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Each dependency is injected by Hilt; the trending and recommended use cases double as page
 * sources for the two pagers below.
 */
@HiltViewModel
class MusicDiscoveryHomeViewModel @Inject constructor(
    private val getMusicDiscovery: MusicDiscoveryDataProvider,
    private val getTrendingSongs: MusicDiscoveryLoadUseCase,
    private val getRecommendedSongs: MusicDiscoveryRefreshUseCase,
    private val favoriteMusic: FavoriteMusicDiscoveryGateway,
    private val unfavoriteMusic: UnfavoriteMusicDiscoveryGateway,
    private val getSongDetails: MusicEntryLoader,
    private val getUserLocation: GetLocations,
    private val musicUiModelMapper2: MusicUiModelMapperImpl,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<PlaylistNavigation>() {
    /**
     * Holds the country code used for discovery loads, not user search text; it starts empty, and
     * an empty value means no code has been resolved yet.
     */
    private val searchQueryFlow: MutableStateFlow<String> = MutableStateFlow<String>("")
    
    private val recommendedPager: Pager<MusicUiModel> = Pager<MusicUiModel>()
    
    /**
     * Entries from getRecommendedSongs reach this flow through recommendedPager, each mapped to a
     * MusicUiModel by the mapper.
     */
    private val recommendedSongsFlow: Flow<PaginatedResult<MusicUiModel>> = recommendedPager.paginate(getRecommendedSongs) { musicUiModelMapper2.mapEntry(it) }

    private val trendingPager: Pager<MusicUiModel> = Pager<MusicUiModel>()
    
    /**
     * Same wiring as the recommended flow, fed by getTrendingSongs; loadTrendingSongs only
     * triggers the load and reads no result itself.
     */
    private val trendingSongsFlow: Flow<PaginatedResult<MusicUiModel>> = trendingPager.paginate(getTrendingSongs) { musicUiModelMapper2.mapEntry(it) }

    /**
     * Receives the discovery bundle state written by loadMusicDiscovery through launchAndEmit.
     */
    private val musicDiscoveryStateFlow: MutableViewStateFlow<MusicDiscoveryDataBundle> = MutableViewStateFlow<MusicDiscoveryDataBundle>()
    
    /**
     * Recomputes on every emission of any of the three sources, so a favorite patch in one pager
     * rebuilds the whole screen model.
     */
    val combinedViewStateFlow: Flow<ViewState<MusicDiscoveryUiModel>> = combine(musicDiscoveryStateFlow, trendingSongsFlow, recommendedSongsFlow) { bundleState: ViewState<MusicDiscoveryDataBundle>, trending: PaginatedResult<MusicUiModel>, recommended: PaginatedResult<MusicUiModel> ->
          var recommendedState: Boolean
          // Precedence groups this as (bundle Success and recommended either Success or loading
          // more and trending Success) or musicDiscoveryStateFlow reporting hasValue(); the second
          // part reads the flow's current value, not the bundleState passed in.
          if (bundleState is Success && (recommended is PaginatedResult.Success || recommended.loadingState == LoadingState.More) && trending is PaginatedResult.Success || musicDiscoveryStateFlow.value.hasValue()) {
              recommendedState = true
          } else {
              recommendedState = false
          }
          val state: ViewState<MusicDiscoveryUiModel> = if (recommendedState) {
              // The bundle is read as nullable; a null bundle yields empty categories and banners
              // rather than failing.
              val bundle: MusicDiscoveryDataBundle? = bundleState.value
              val highlightGroup = bundle?.highlightGroup ?: emptyList()
              val categories: List<CategoryItem> = musicUiModelMapper2.mapHighlightBundles(highlightGroup)
              var trendingItems: List<MusicUiModel> = trending.items
              // Home shows at most five trending songs: 12 loaded items become the first 5, while
              // 3 stay as 3.
              if (trendingItems.size > 5) {
                  trendingItems = trendingItems.subList(0, 5)
              }
              val banners = bundle?.banners?.map { musicUiModelMapper2.mapBanner(it) } ?: emptyList()
              // recommendedSongs keeps the whole PaginatedResult so its loading state stays
              // visible to the UI, while trending is reduced to a plain list.
              Success(MusicDiscoveryUiModel(banners = banners, categories = categories, trendingSongs = trendingItems, recommendedSongs = recommended))
          } else {
              // Loading carries an empty default model so the screen has a model to bind while
              // waiting.
              Loading(MusicDiscoveryUiModel())
          }
          state
      }

    /**
     * Each posted bundle is wrapped in OneTimeEvent; only the read-only view below is exposed.
     */
    private val mutableBundleLiveData: MutableLiveData<OneTimeEvent<Bundle>> = MutableLiveData()
    val bundleLiveData: LiveData<OneTimeEvent<Bundle>> = mutableBundleLiveData

    init {
        // A StateFlow replays its current value, so this collector first sees the initial empty
        // string and does nothing; it also skips equal values, so re-emitting the same code
        // triggers no second load.
        searchQueryStateFlow()
            .onEach { query: String ->
                if (query.isNotEmpty()) {
                    fetchMusicDiscovery()
                }
            }
            .launchIn(viewModelScope)
        // Featured playlist and artist events expand a group, featured songs emit
        // OpenPlaylistDetailsAction carrying the event, and any other event type is ignored.
        GlobalEventBus.listen(GlobalMusicEvent::class.java)
            .onEach { event: GlobalMusicEvent ->
                when (event) {
                    is GlobalMusicEvent.FeaturedPlaylist -> expandPlaylistGroup(Type.FeaturedPlaylist)
                    is GlobalMusicEvent.FeaturedArtists -> expandPlaylistGroup(Type.FeaturedArtist)
                    is GlobalMusicEvent.FeaturedSongs -> emitEffect(OpenPlaylistDetailsAction(event))
                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
        GlobalEventBus.listen(UserMusicEvent::class.java)
            .onEach { event: UserMusicEvent ->
                if (event is MusicFavoriteStateChangedEvent) {
                    // Favorite changes made elsewhere are mirrored into both lists: only Normal
                    // items with the matching id are copied with the new flag, and every other
                    // item passes through unchanged.
                    recommendedPager.replaceItems(
                        { it is MusicUiModel.Normal && it.id == event.id },
                        { if (it is MusicUiModel.Normal) it.copy(isFavorited = event.isFavorited) else it }
                    )
                    trendingPager.replaceItems(
                        { it is MusicUiModel.Normal && it.id == event.id },
                        { if (it is MusicUiModel.Normal) it.copy(isFavorited = event.isFavorited) else it }
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Written only by loadRecommendedSongs: cleared when a load starts, and set when that load
     * returned null while the recommended pager can still load more.
     */
    private val loadingFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loadingFlowPublic: StateFlow<Boolean> = loadingFlag.asStateFlow()

    /**
     * Each read calls asLiveData again and so returns a new LiveData over the same state flow.
     */
    val musicDiscoveryLiveData: LiveData<ViewState<MusicDiscoveryDataBundle>>
        get() = musicDiscoveryStateFlow.asLiveData()
    
    /**
     * With a code present this starts the perf trace and launches the loads; without one it only
     * resolves a code, and the resulting emission makes init call back here with forceReload true,
     * whatever value was passed now.
     */
    fun fetchMusicDiscovery(forceReload: Boolean = true): Job = viewModelScope.launch {
          if (searchQueryFlow.value.length > 0) {
            Analytics.getPerfTracers().startTrace(AppEvent.MusicDiscoveryLoadEvent)
            loadMusicDiscovery(searchQueryFlow.value, forceReload)
            loadTrendingSongs(forceReload)
            loadRecommendedSongs(LoadAction.First, forceReload)
          } else {
            getVagueLocation()
          }
        }
    
    /**
     * Only emits the effect, on the IO dispatcher rather than the scope's default.
     */
    fun expandPlaylistGroup(type: Type): Job = viewModelScope.launch(dispatcher.io()) {
          emitEffect(ExpandPlaylistGroupAction(type))
        }
    
    /**
     * Outcomes: no entry gives FinaliseDraftError3, an unchanged full song URL gives
     * FinaliseDraftError1, a rejected selection gives FinaliseDraftError2, success gives
     * FinaliseDraftDismiss, and any throw, including a mapped model that is not Normal failing the
     * cast, gives FinaliseDraftThrowableError.
     */
    fun getSongDetailsAndFinaliseDraft(media: Media): Job = viewModelScope.launch {
          try {
            val response: MDEntry? = getSongDetails.fetchEntry(media.id)
            if (response != null) {
                // The fetched entry has the same URL the media already holds, so there is nothing
                // new to apply.
                if (response.fullSongUrl == media.fullMediaUrl) {
                    emitEffect(FinaliseDraftError1)
                    return@launch
                }

                val musicUiModel: MusicUiModel = musicUiModelMapper2.mapEntry(response)
                if (SelectedMusicLiveData.setAudioFromMusic(musicUiModel as MusicUiModel.Normal)) {
                    emitEffect(FinaliseDraftDismiss)
                } else {
                    emitEffect(FinaliseDraftError2)
                }
            } else {
                emitEffect(FinaliseDraftError3)
                return@launch
            }
          } catch (e: Throwable) {
            emitEffect(FinaliseDraftThrowableError(e))
          }
        }
    
    /**
     * A missing entry ends silently, an unchanged URL emits RetryPlaybackError1, and any throw
     * emits RetryPlaybackError2 without its cause; the new selection reuses the source and
     * discovery type currently held in ucc().metadata().
     */
    fun getSongDetailsAndRetryPlayback(media: Media): Job = viewModelScope.launch {
          try {
            val musicEntry: MDEntry? = getSongDetails.fetchEntry(media.id)
            if (musicEntry != null) {
                if (musicEntry.fullSongUrl == media.fullMediaUrl) {
                    emitEffect(RetryPlaybackError1)
                    return@launch
                }
                val musicUiModel: MusicUiModel = musicUiModelMapper2.mapEntry(musicEntry)
                SelectedMusicLiveData.updateSelection(musicUiModel as MusicUiModel.Normal, ucc().metadata().selectedMusicSource, ucc().metadata().discoveryMusicType)
            }
          } catch (e: Throwable) {
            emitEffect(RetryPlaybackError2)
          }
        }
    
    /**
     * Logged-out users only get FavoritingAuthenticationError. For logged-in users, favorite true
     * is handed to the view as FavoriteMusicActionProvider, while favorite false sends the request
     * through the private favoriteMusic below.
     */
    fun handleFavoritingMusic(id: String, favorite: Boolean) {
          if (isUserLoggedIn()) {
            if (favorite) {
                emitEffect(FavoriteMusicActionProvider(id))
            } else {
                favoriteMusic(id)
            }
          } else {
            emitError(FavoritingAuthenticationError)
          }
        }
    
    fun mapPlaylistBundle(playlistBundle: MDPlaylistBundle): PlaylistGroupUiModel = musicUiModelMapper2.mapPlaylistBundle(playlistBundle)
    
    /**
     * postValue lets this be called from any thread; observers receive the value later on the main
     * thread.
     */
    fun postBundle(bundle: Bundle) {
          mutableBundleLiveData.postValue(OneTimeEvent(bundle))
        }
    
    /**
     * Example with both lists loaded: recommended is patched and the request sent, then trending
     * is patched without a second request because requestSent is true. If the request throws,
     * recommended is restored, UnfavoriteMusicErrorAction is emitted and trending is left
     * untouched.
     */
    fun unfavoriteMusic(id: String): Job = viewModelScope.launch {
          // The request is sent only once; both pagers are updated optimistically and rolled back on failure
          var requestSent = false
          // Snapshot taken before patching; the rollback restores exactly this list.
          val recommendedItems = recommendedPager.stateFlow.value.items
          val recommendedResult = if (recommendedItems.isNotEmpty()) {
              runCatching {
                  // The cast throws for any item that is not Normal, which runCatching turns into
                  // a failure before the request is sent.
                  val updatedItems = recommendedItems.map { item ->
                      if ((item as MusicUiModel.Normal).id == id) item.copy(isFavorited = false) else item
                  }
                  recommendedPager.stateFlow.update { state -> state.withItems(updatedItems) }
                  if (!requestSent) {
                      requestSent = true
                      unfavoriteMusic.unfavorite(id)
                  }
              }.onFailure {
                  recommendedPager.stateFlow.update { state -> state.withItems(recommendedItems) }
              }
          } else {
              runCatching {
                  if (!requestSent) {
                      requestSent = true
                      unfavoriteMusic.unfavorite(id)
                  }
              }
          }
          // Only a failure after the request was sent stops here; a failure before it, such as a
          // failed cast, leaves requestSent false so the trending step still sends the request.
          recommendedResult.onFailure { error -> emitEffect(UnfavoriteMusicErrorAction(error)) }
          if (requestSent && recommendedResult.isFailure) return@launch

          // If the recommended step already sent the request, this step only patches trending
          // locally.
          val trendingItems = trendingPager.stateFlow.value.items
          val trendingResult = if (trendingItems.isNotEmpty()) {
              runCatching {
                  val updatedItems = trendingItems.map { item ->
                      if ((item as MusicUiModel.Normal).id == id) item.copy(isFavorited = false) else item
                  }
                  trendingPager.stateFlow.update { state -> state.withItems(updatedItems) }
                  if (!requestSent) {
                      requestSent = true
                      unfavoriteMusic.unfavorite(id)
                  }
              }.onFailure {
                  trendingPager.stateFlow.update { state -> state.withItems(trendingItems) }
              }
          } else {
              runCatching {
                  if (!requestSent) {
                      requestSent = true
                      unfavoriteMusic.unfavorite(id)
                  }
              }
          }
          // A trending failure rolls back only trending; the recommended patch stays.
          trendingResult.onFailure { error -> emitEffect(UnfavoriteMusicErrorAction(error)) }
        }
    
    /**
     * Mirrors unfavoriteMusic with isFavorited set to true and FavoriteMusicErrorAction on
     * failure; the same single-request and early-return rules apply.
     */
    private fun favoriteMusic(id: String): Job = viewModelScope.launch {
          // The request is sent only once; both pagers are updated optimistically and rolled back on failure
          var requestSent = false
          val recommendedItems = recommendedPager.stateFlow.value.items
          val recommendedResult = if (recommendedItems.isNotEmpty()) {
              runCatching {
                  val updatedItems = recommendedItems.map { item ->
                      if ((item as MusicUiModel.Normal).id == id) item.copy(isFavorited = true) else item
                  }
                  recommendedPager.stateFlow.update { state -> state.withItems(updatedItems) }
                  if (!requestSent) {
                      requestSent = true
                      favoriteMusic.favorite(id)
                  }
              }.onFailure {
                  recommendedPager.stateFlow.update { state -> state.withItems(recommendedItems) }
              }
          } else {
              runCatching {
                  if (!requestSent) {
                      requestSent = true
                      favoriteMusic.favorite(id)
                  }
              }
          }
          recommendedResult.onFailure { error -> emitEffect(FavoriteMusicErrorAction(error)) }
          if (requestSent && recommendedResult.isFailure) return@launch

          val trendingItems = trendingPager.stateFlow.value.items
          val trendingResult = if (trendingItems.isNotEmpty()) {
              runCatching {
                  val updatedItems = trendingItems.map { item ->
                      if ((item as MusicUiModel.Normal).id == id) item.copy(isFavorited = true) else item
                  }
                  trendingPager.stateFlow.update { state -> state.withItems(updatedItems) }
                  if (!requestSent) {
                      requestSent = true
                      favoriteMusic.favorite(id)
                  }
              }.onFailure {
                  trendingPager.stateFlow.update { state -> state.withItems(trendingItems) }
              }
          } else {
              runCatching {
                  if (!requestSent) {
                      requestSent = true
                      favoriteMusic.favorite(id)
                  }
              }
          }
          trendingResult.onFailure { error -> emitEffect(FavoriteMusicErrorAction(error)) }
        }

    private fun searchQueryStateFlow(): StateFlow<String> = searchQueryFlow.asStateFlow()
    
    /**
     * countryCode receives the value of searchQueryFlow; the resulting state goes to
     * musicDiscoveryStateFlow.
     */
    private fun loadMusicDiscovery(countryCode: String, forceReload: Boolean) {
          viewModelScope.launchAndEmit(musicDiscoveryStateFlow) { getMusicDiscovery.fetchDiscoveryData(countryCode, forceReload) }
        }
    
    /**
     * Always requests the first page; nothing is read back from the call here.
     */
    private fun loadTrendingSongs(forceReload: Boolean) {
          viewModelScope.launch {
              getTrendingSongs.load(LoadAction.First, MusicDiscoveryLoadUseCase.LoadStrategy(forceReload))
          }
        }
    
    /**
     * Public so the view can ask for further pages with another LoadAction; fetchMusicDiscovery
     * passes LoadAction.First.
     */
    fun loadRecommendedSongs(loadAction: LoadAction, forceReload: Boolean) {
          viewModelScope.launch {
              loadingFlag.value = false
              val result = getRecommendedSongs.loadAndGet(loadAction, MusicDiscoveryRefreshUseCase.LoadStrategy(forceReload))
              // A null result with canLoadMore true raises loadingFlag; a null result with
              // canLoadMore false, or any non-null result, leaves it false.
              if (result == null && recommendedPager.currentState.canLoadMore) {
                  loadingFlag.value = true
              }
          }
        }
    
    /**
     * Resolution order: the current user's country name converted to an ISO code, then the first
     * location with a non-blank country, then "US". For a user with no country whose locations are
     * a blank one followed by "France", the code comes from "France".
     */
    private suspend fun getVagueLocation() {
          withContext(dispatcher.io()) {
              val country: String? = getCurrentUser()?.country
              var currentLocation: String? = null
              if (country != null) {
                  currentLocation = countryNameToIsoCode(country)
              }
              // Fall back to the first location with a country when the user has none
              if (currentLocation == null) {
                  // Any error from getLocations is swallowed so the "US" fallback still applies.
                  try {
                      val locations: List<Location> = getUserLocation.getLocations()
                      var vagueLocation: Location? = null
                      val iterator: Iterator<Location> = locations.iterator()
                      while (iterator.hasNext()) {
                          val it: Location = iterator.next()
                          if (!it.country.isNullOrBlank()) {
                              vagueLocation = it
                              break
                          }
                      }
                      val vagueLocResult: String? = vagueLocation?.country
                      if (!vagueLocResult.isNullOrEmpty()) {
                          currentLocation = countryNameToIsoCode(vagueLocResult)
                      }
                  } catch (ignored: Throwable) {}
              }
              // Emitting a non-empty code wakes the collector started in init, which calls
              // fetchMusicDiscovery with forceReload true.
              searchQueryFlow.emit(currentLocation ?: "US")
          }
        }
}
