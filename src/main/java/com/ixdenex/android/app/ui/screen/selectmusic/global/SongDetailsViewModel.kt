/*
 * Backs a song details screen: it loads one music entry and its paged list of ixdenex items, and
 * turns user actions into navigation effects, errors and analytics events. Both screen states are
 * read and written through songDetailsState and songLomotifsState, and global bus events patch
 * them in place once a value exists. The details load starts at construction and triggers the list
 * refresh; more pages are then appended on request. Favorite, unfavorite, report, feedback and
 * share run in coroutines that emit Back first, then call a gateway and emit a result or error
 * effect.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import com.ixdenex.android.app.data.util.IxdenexInfoBuffer
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.MusicFeatureException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.MusicEntryLoader
import com.ixdenex.android.domain.usecase.media.music.MusicIxdenexLoader
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackContent
import com.ixdenex.android.domain.usecase.social.feedback.executeCoroutine
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.DismissUiEvent
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.NoOpUiEvent
import com.ixdenex.android.player.util.MusicPlayerEvent
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicFavoriteStateChangedEvent
import app.event.IxdenexBlockedEvent
import app.event.IxdenexDeletedEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.user.currentUserId
import sharesheet.ShareSection
import app.analytics.events.AnalyticsEvent
import app.analytics.events.MusicEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Holds two separate states, song details and the song's ixdenex list, each exposed as LiveData.
 * Every load and song-id action first reads songId and does nothing when it is absent.
 */
@HiltViewModel
class SongDetailsViewModel @Inject constructor(
  private val saveState: SavedStateHandle,
  private val getSongDetails: MusicEntryLoader,
  private val getSongLomotifs: MusicIxdenexLoader,
  private val favoriteMusicDiscovery: FavoriteMusicDiscoveryGateway,
  private val unfavoriteMusicDiscovery: UnfavoriteMusicDiscoveryGateway,
  private val shareMusic: ShareLinkGenerator,
  private val reportMusic: ReportContent,
  private val feedbackMusic: FeedbackContent,
  private val dataHandler: IxdenexInfoBuffer,
  private val songDetailsUiModelMapper: ContextSongDetailsMapper
) : BaseViewModel<NavigationHost>() {
  /**
   * Read from the saved state once, on first access, under the key song_data; the later null
   * checks on songId use this cached value.
   */
  val songId: String? by lazy {
    saveState.get<String>("song_data")
  }

  private val songDiscoveryType: Draft.Metadata.DiscoveryMusicType? by lazy {
    saveState.get<Draft.Metadata.DiscoveryMusicType>("song_discovery_type")
  }

  private val songSearchType: Draft.Metadata.SearchMusicSource? by lazy {
    saveState.get<Draft.Metadata.SearchMusicSource>("song_search_type")
  }

  private val songSourceListName: String? by lazy {
    saveState.get<String>("song_list_name")
  }

  /**
   * The stored value is read as Any and safe-cast, so a value of any other type becomes null here,
   * and openSongCreation then falls back to FEED.
   */
  private val songSource: Draft.Metadata.SelectedMusicSource? by lazy {
    saveState.get<Any>("song_source") as? Draft.Metadata.SelectedMusicSource
  }

  /**
   * Holds the mapped song details; callers read it through value.value, which is null until the
   * first successful load.
   */
  private val songDetailsState = MutableViewStateFlow<SongDetailsUiModel>()

  private val songDetailsLiveData = songDetailsState.asLiveData()

  /**
   * Holds the loaded ixdenex items and the cursor for the next page; both loaders and the bus
   * listeners write to it.
   */
  private val songLomotifsState = MutableViewStateFlow<SongLomotifsUiState>()

  private val songLomotifsLiveData = songLomotifsState.asLiveData()

  init {
    // Player state changes are ignored until details exist, then copied into playerEvent.
    GlobalEventBus.listen(MusicPlayerEvent::class.java)
      .onEach { event ->
        val currentState = songDetailsState.value.value ?: return@onEach
        songDetailsState.update { currentState.copy(playerEvent = event.state) }
      }.launchIn(viewModelScope)

    GlobalEventBus.listen(IxdenexBlockedEvent::class.java)
      .onEach { event ->
        val currentState = songLomotifsState.value.value ?: return@onEach
        val items = currentState.lomotifs
        // A block event for an item that is not in the loaded list gives -1 and changes nothing.
        val index = items.indexOfFirst { it.id == event.ixdenexId }
        if (index != -1) {
          // The flag is set on the shared item instance, so the state keeps the same list
          items.toMutableList()[index].isBlocked = true
          songLomotifsState.update { currentState.copy(lomotifs = items) }
        }
      }
      .launchIn(viewModelScope)

    GlobalEventBus.listen(IxdenexDeletedEvent::class.java)
      .onEach { event ->
        val currentState = songLomotifsState.value.value ?: return@onEach
        // Every item with the deleted id is dropped; if none matches, the state is still
        // re-emitted with an equal list.
        val updatedItems = currentState.lomotifs.filter { it.id != event.ixdenexId }
        songLomotifsState.update { currentState.copy(lomotifs = updatedItems) }
      }
      .launchIn(viewModelScope)
    // The ixdenex list is not loaded here. It is refreshed from inside the details load, so it
    // starts only after the entry was fetched and mapped.
    getSongDetails()
  }

  /**
   * Needs loaded media; without it only an EMPTY error is emitted and the draft is left untouched.
   */
  fun createDraft(action: String?) {
    val songDetails = songDetailsState.value.value?.media
    if (songDetails != null) {
      // The draft is refreshed for the clips-to-editor flow before the preselected music and
      // source fields are written to ucc().
      ucc().refreshUserCreativeCloud(EditorFlowType.CLIPS_TO_EDITOR)
      ucc().metadata().preselectedMusic = songDetails
      ucc().metadata().sourceType = Draft.Metadata.SourceType.MUSIC_DETAIL_CTA
      ucc().metadata().sourceVideo = action
      emitEffect { NavigationHost.Dismiss }
    } else {
      emitError { ProblemUnknownException.EMPTY }
    }
  }

  /**
   * Does nothing until the list state exists, so a tap before the first list load sends neither
   * analytics nor navigation.
   */
  fun doNavigateToFeed(tappedIxdenex: IxdenexInfo, tappedIxdenexIndex: Int) {
    songLomotifsState.value.value?.let { state ->
      Analytics.getEventTrackers().track(
        AnalyticsEvent.ClickThroughVideo(
          ixdenex = tappedIxdenex,
          rank = tappedIxdenexIndex,
          source = Source.FeedFrom.SongDetail,
          sourceName = songId,
          userId = currentUserId()
        )
      )
      // The loaded items go into the shared buffer, and the current cursor is passed with the
      // tapped id in the navigation effect.
      dataHandler.addItems(state.lomotifs)
      emitEffect { NavigationHost.NavigateToFeed(tappedIxdenex.id, state.nextPageUrl) }
    }
  }

  /**
   * This is an optimistic update: isFavorited flips before the request. On failure the captured
   * snapshot is restored and the error emitted. Cancel is emitted in both cases.
   */
  fun favoriteMusic() = viewModelScope.launch {
    val currentSongDetails = songDetailsState.value.value ?: return@launch
    try {
      emitEffect { NavigationHost.Back }
      songDetailsState.update { currentSongDetails.copy(isFavorited = true) }
      favoriteMusicDiscovery.favorite(currentSongDetails.id)
      // The favorite-changed event is posted only after the gateway call returns without throwing.
      GlobalEventBus.post(
        event = MusicFavoriteStateChangedEvent(currentSongDetails.id, true)
      )
    } catch (e: Throwable) {
      // Restoring the snapshot taken before the try also undoes any other field changes made to
      // the details state in the meantime, such as a new playerEvent.
      songDetailsState.update { currentSongDetails }
      emitError { e }
    }
    emitEffect { NavigationHost.Cancel }
  }

  fun feedback(reason: String) = viewModelScope.launch {
    // The local songId shadows the property for the rest of this coroutine.
    val songId = songId ?: return@launch
    emitEffect { NavigationHost.Back }
    try {
      // The reason argument is always the literal "feedback"; the caller's text goes in the
      // feedback field.
      feedbackMusic.executeCoroutine(
        type = FeedbackContent.Type.MUSIC,
        id = songId,
        reason = "feedback",
        feedback = reason
      )
      emitEffect { NavigationHost.FeedbackSent(reason) }
    } catch (e: Throwable) {
      // A failure is reported only through this effect; no error is emitted.
      emitEffect { NavigationHost.FeedbackFailed(reason) }
    }
  }

  /**
   * Appends the next page to the current list. For example, 20 loaded items plus a page of 10 give
   * 30, and nextPageUrl becomes the new cursor. Items already present are not de-duplicated, and a
   * failure emits NoOpUiEvent.
   */
  fun getMoreSongLomotifs() {
    val songId = songId ?: return
    viewModelScope.launchAndEmit(
      viewStateFlow = songLomotifsState,
      emitLoading = false,
      emitFailure = NoOpUiEvent
    ) { _ ->
      val pagedLomotifs = getSongLomotifs.fetchLomotifs(songId, LoadListAction.MORE)
      val more = pagedLomotifs.first
      val cursor = pagedLomotifs.second
      // If no list state exists yet, the page is appended to an empty SongLomotifsUiState.
      val currentState = songLomotifsState.value.value ?: SongLomotifsUiState()
      currentState.copy(lomotifs = currentState.lomotifs + more, nextPageUrl = cursor)
    }
  }

  fun getSongDetails() {
    val songId = songId ?: return
    viewModelScope.launchAndEmit(
      viewStateFlow = songDetailsState,
      emitFailure = DismissUiEvent
    ) { _ ->
      val songDetail = getSongDetails.fetchEntry(songId)
        ?: throw ProblemUnknownException.EMPTY
      val songDetailsUiModel = songDetailsUiModelMapper.toSongDetails(
        songDetail
      )
      // Reached only after fetch and mapping succeed; a thrown error skips the list refresh.
      getSongLomotifs()
      songDetailsUiModel
    }
  }

  /**
   * A refresh replaces the list with the first page and its cursor, while copy keeps the state's
   * other fields.
   */
  fun getSongLomotifs() {
    val songId = songId ?: return
    viewModelScope.launchAndEmit(
      viewStateFlow = songLomotifsState,
      emitFailure = NoOpUiEvent
    ) { _ ->
      val pagedLomotifs = getSongLomotifs.fetchLomotifs(songId, LoadListAction.REFRESH)
      val currentState = songLomotifsState.value.value ?: SongLomotifsUiState()
      currentState.copy(lomotifs = pagedLomotifs.first, nextPageUrl = pagedLomotifs.second)
    }
  }

  /**
   * Both getters return the same LiveData instances, built once from the state flows.
   */
  fun getSongDetailsLiveData() = songDetailsLiveData

  fun getSongLomotifsLiveData() = songLomotifsLiveData

  /**
   * Sends a MusicEvent.Favorite for the loaded media, filling in the source fields read from the
   * saved state; it does nothing when no media is loaded.
   */
  fun openSongCreation() {
    songDetailsState.value.value?.media?.let { media ->
      Analytics.getEventTrackers().track(
        MusicEvent.Favorite(
          media,
          songSource ?: Draft.Metadata.SelectedMusicSource.FEED,
          songSearchType,
          songDiscoveryType,
          songSourceListName
        )
      )
    }
  }

  /**
   * Null when details have not loaded, rather than false.
   */
  fun isSongFollowed(): Boolean? = songDetailsState.value.value?.isFavorited

  fun onAudioPlayerError() {
    val currentState = songDetailsState.value.value ?: return
    songDetailsState.update {
      // The playback flag set by playMusic is cleared together with the ERROR state.
      currentState.copy(playerEvent = MusicPlayerEvent.State.ERROR, showMusicPlayback = false)
    }
    // The download-preview error is emitted after the state update.
    emitError { MusicFeatureException.DownloadPreviewException }
  }

  fun playMusic() {
    val currentSongDetails = songDetailsState.value.value ?: return
    // Both the details and its media must be present; a missing one makes the call a no-op with no
    // analytics.
    val currentMedia = songDetailsState.value.value?.media ?: return
    Analytics.getEventTrackers().track(
      event = MusicEvent.PreviewSong(
        media = currentMedia,
        source = "music_detail_page"
      )
    )
    // showMusicPlayback stays true until stopMusic or onAudioPlayerError clears it.
    songDetailsState.update { currentSongDetails.copy(showMusicPlayback = true) }
    // The media captured above is sent with the play effect, so it matches the media that was
    // tracked.
    emitEffect { NavigationHost.PlayMusic(currentMedia) }
  }

  fun report(type: String, reasonText: String?) = viewModelScope.launch {
    val songId = songId ?: return@launch
    // Back is emitted before the request starts, and the outcome arrives later as Reported or
    // FailedToReport with the same type.
    emitEffect { NavigationHost.Back }
    try {
      reportMusic.executeCoroutine(
        type = ReportContent.Type.MUSIC,
        id = songId,
        reason = type,
        reasonText = reasonText
      )
      emitEffect { NavigationHost.Reported(type) }
    } catch (e: Throwable) {
      emitEffect { NavigationHost.FailedToReport(type, reasonText) }
    }
  }

  fun stopMusic() {
    val currentSongDetails = songDetailsState.value.value ?: return
    songDetailsState.update { currentSongDetails.copy(showMusicPlayback = false) }
    // Clears the playback flag set by playMusic and emits Close.
    emitEffect { NavigationHost.Close }
  }

  /**
   * Mirrors favoriteMusic: the flag is set to false before the request, the snapshot is restored
   * on failure, and Cancel is emitted either way.
   */
  fun unfavoriteMusic() = viewModelScope.launch {
    val currentSongDetails = songDetailsState.value.value ?: return@launch
    try {
      emitEffect { NavigationHost.Back }
      songDetailsState.update { currentSongDetails.copy(isFavorited = false) }
      unfavoriteMusicDiscovery.unfavorite(currentSongDetails.id)
      GlobalEventBus.post(
        event = MusicFavoriteStateChangedEvent(currentSongDetails.id, false)
      )
    } catch (e: Throwable) {
      songDetailsState.update { currentSongDetails }
      emitError { e }
    }
    emitEffect { NavigationHost.Cancel }
  }

  fun shareContent(clickedItem: ShareSection.ShareAction) {
    // Without a song id, no effect is emitted, including Back.
    val songId = songId ?: return

    viewModelScope.launch {
      emitEffect { NavigationHost.Back }
      try {
        val sharableLink =
          shareMusic.generateLink(ShareLinkGenerator.ShareTarget.MusicSong(songId))
        // The share option is saved only after the link is generated; a failure skips it and emits
        // the error.
        ShareUtils.saveRecentShareOption(clickedItem.id)
        emitEffect { NavigationHost.SharableLink(clickedItem, sharableLink) }
      } catch (e: Throwable) {
        emitError { e }
      }
    }
  }
}
