/*
 * Drives a channel's music list screen. It loads a playlist for the stored channel id, maps its
 * entries into list items, and tracks which item is selected for preview playback. One view-state
 * flow holds the list and another holds the selection. They are combined into the LiveData the
 * screen observes, so a change to either one refreshes the selected and buffering marks. Playback
 * runs elsewhere: methods emit PlaybackChanged events, and the player reports back through
 * doOnMusicStartedPlaying or doOnMusicPlaybackError. setChannelId must be called before
 * loadPlaylistMusic, or the list resolves to empty.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.channels.main.music.MusicListItem.LoadingItem
import com.ixdenex.android.app.ui.screen.channels.main.music.MusicListItem.MusicItem
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.error.MusicFeatureException
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.MusicPlaylistLoader
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.executeCoroutine
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Success
import dispatchers.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@HiltViewModel
class ChannelMusicViewModel @Inject constructor(
    private val getMusicDiscoveryPlaylist: MusicPlaylistLoader,
    private val favoriteMusic: FavoriteMusicDiscoveryGateway,
    private val unfavoriteMusic: UnfavoriteMusicDiscoveryGateway,
    private val mapper: MusicUiModelMapper,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<ChannelMusicEvent>() {

    /**
     * Null until setChannelId is called; while null, loadPlaylistMusic publishes an empty list
     * without calling the loader.
     */
    private var channelId: String? = null

    private val selectedMusicFlow = MutableViewStateFlow<MusicListItem.MusicItem>()

    private val selectedMusicLiveData = selectedMusicFlow.asLiveData()
    val hasSelectedMusic: LiveData<Boolean> = selectedMusicLiveData.map { it.value != null }
    val selectedMedia: Media? get() = selectedMusicFlow.value.value?.media

    private val musicListFlow = MutableViewStateFlow<List<MusicListItem>>()
    private val musicListResultLiveData = musicListFlow.asLiveData()

    // Serialises the copy-and-write of musicListFlow done by favourite toggles and their restores
    private val favoriteMutex = Mutex()

    // Marks the selected entry (and whether it is still buffering) on every list or selection change
    private val musicListLiveData = musicListFlow.combine(selectedMusicFlow) { list, selectedMusic ->
        when (list) {
            is Loading, Empty -> List(10) { LoadingItem }
            is Success -> {
                // While the list is Loading or Empty, ten placeholder rows are shown, and a Fail
                // shows no rows. On Success, with item "a" selected and the selection still
                // Loading, row "a" gets isSelected true and isBuffering true, and every other row
                // gets both false.
                val selected = selectedMusic.value
                list.value!!.toMutableList().map {
                    if (it is MusicItem) {
                        val isSelected = it.id == selected?.id
                        it.copy(isBuffering = isSelected && selectedMusic is Loading, isSelected = isSelected)
                    } else it
                }
            }
            is Fail -> emptyList()
        }
    }.asLiveData(viewModelScope.coroutineContext + dispatcherProvider.main())
    val musicList get() = musicListLiveData
    val musicListResult get() = musicListResultLiveData

    /**
     * Runs on the io dispatcher. Any exception is logged, stored as the list's Fail state (shown
     * as no rows) and sent as an Error event.
     */
    fun loadPlaylistMusic() = viewModelScope.launch(dispatcherProvider.io()) {
        try {
            musicListFlow.setLoading()
            // The elvis covers both a missing channel id and a null entries field, and both give
            // an empty list. Entries the mapper maps to null are dropped.
            val data = channelId?.let {
                getMusicDiscoveryPlaylist.fetchPlaylist(it).entries?.mapNotNull {
                    mapper.map(it)
                }
            } ?: return@launch musicListFlow.update { emptyList() }
            musicListFlow.update { data }
        } catch (throwable: Throwable) {
            timber.log.Timber.Forest.e(throwable)
            musicListFlow.fail(throwable)
            emitEffect { ChannelMusicEvent.Error(throwable) }
        }
    }

    fun setChannelId(channelId: String?) {
        this.channelId = channelId
    }

    /**
     * Restores a saved entry after a failed favourite request. It copies the list as it is now,
     * not as it was at toggle time, so other changes are kept. If the id is no longer in the list,
     * for example after a reload, nothing is written.
     */
    private suspend fun resetMdEntry(musicUiModel: MusicItem) {
        withContext(dispatcherProvider.main()) {
            favoriteMutex.withLock {
                musicListFlow.value.value?.toMutableList()?.let { list ->
                    val index = list.indexOfFirst { it is MusicItem && it.id == musicUiModel.id }
                    if (index >= 0) {
                        list[index] = musicUiModel
                        musicListFlow.update { list }
                    }
                }
            }
        }
    }

    /**
     * Clears the selection so no row stays marked as selected or buffering after the player fails.
     */
    fun doOnMusicPlaybackError() {
        emitEffect { ChannelMusicEvent.Error(MusicFeatureException.DownloadPreviewException) }
        selectedMusicFlow.update { null }
    }

    /**
     * Called when the player reports that playback started. The item is stored via update rather
     * than setLoading, and the list mapping uses that difference to tell buffering from playing.
     */
    fun doOnMusicStartedPlaying(musicUiModel: MusicItem) {
        selectedMusicFlow.update { musicUiModel }
    }

    fun resume() {
        emitEffect { ChannelMusicEvent.PlaybackChanged(MusicPlayerAction.Resume) }
    }

    fun pause() {
        emitEffect { ChannelMusicEvent.PlaybackChanged(MusicPlayerAction.Pause) }
    }

    fun stop() {
        selectedMusicFlow.update { null }
        emitEffect { ChannelMusicEvent.PlaybackChanged(MusicPlayerAction.Stop) }
    }

    /**
     * Stops playback and clears the selection before reloading, so no row of the new list is
     * marked from the old selection. loadPlaylistMusic starts its own io coroutine.
     */
    fun refreshList() {
        viewModelScope.launch(dispatcherProvider.main()) {
            emitEffect { ChannelMusicEvent.PlaybackChanged(MusicPlayerAction.Stop) }
            selectedMusicFlow.update { null }
            loadPlaylistMusic()
        }
    }

    fun doOnSelectedMusic(musicUiModel: MusicItem) {
        viewModelScope.launch(dispatcherProvider.main()) {
            val currentMusic = selectedMusicFlow.value.value
            // Compares ids only, so this is also true while the selected item is still buffering,
            // and a second tap stops it.
            val isPlaying = currentMusic?.id == musicUiModel.id
            try {
                // Selecting the playing entry again stops it
                if (isPlaying) {
                    selectedMusicFlow.update { null }
                    emitEffect { ChannelMusicEvent.PlaybackChanged(MusicPlayerAction.Stop) }
                } else {
                    // The Loading state marks the row as buffering until doOnMusicStartedPlaying
                    // or doOnMusicPlaybackError replaces it.
                    selectedMusicFlow.setLoading(musicUiModel)
                    val media = musicUiModel.media
                    emitEffect { ChannelMusicEvent.PlaybackChanged(MusicPlayerAction.Play(media, musicUiModel)) }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                selectedMusicFlow.update { null }
            }
        }
    }

    /**
     * The flip happens under the mutex, but the network call runs after the lock is released, so
     * other toggles are not blocked. For example, with isFavorited false the row shows true at
     * once, favoriteMusic is called, and on failure the false entry is written back.
     */
    fun toggleFavoriteMusic(musicUiModel: MusicItem) {
        viewModelScope.launch(dispatcherProvider.io()) {
            val currItem = favoriteMutex.withLock {
                // The coroutine ends without a request when the list holds no value, or when the
                // id is missing (index -1 makes getOrNull return null).
                val list = musicListFlow.value.value ?: return@launch
                val mutableList = list.toMutableList()
                val index = mutableList.indexOfFirst { it is MusicItem && it.id == musicUiModel.id }
                val item = mutableList.getOrNull(index) as? MusicItem ?: return@launch
                // Update the list right away and restore the previous entry if the request fails
                mutableList[index] = item.copy(isFavorited = !item.isFavorited)
                musicListFlow.update { mutableList }
                item
            }
            // This is the state before the flip, so it chooses the request that inverts it.
            val isFavorite = currItem.isFavorited
            try {
                if (isFavorite) {
                    unfavoriteMusic.executeCoroutine(musicUiModel.id)
                } else {
                    favoriteMusic.executeCoroutine(musicUiModel.id)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                resetMdEntry(currItem)
                emitEffect { ChannelMusicEvent.Error(e) }
            }
        }
    }
}
