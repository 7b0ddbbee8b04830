/*
 * Holds a playlist's media and publishes it to the UI as MusicPlayListViewItem rows inside a
 * MusicPlaylistState. loadPlaylist first shows seven loading placeholders, then fetches the
 * playlist, maps its entries to Media, stores them in mediaList, and ends with a state carrying
 * rows, title and cover. selectMusic and toggleFavorite rebuild the rows from mediaList and
 * replace only the data of the current state. Every row list is built by prepListForLiveData, and
 * the UI observes the result through getState's LiveData, which wraps stateFlow.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.usecase.media.music.MusicPlaylistLoader
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Resource

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import dispatchers.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MusicPlaylistViewModel @Inject constructor(
    private val getMusicDiscoveryPlaylist: MusicPlaylistLoader,
    private val musicEntryMapper: MediaMapper,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<Unit>() {

    /**
     * The source for every rebuild of the rows. It is empty until loadPlaylist assigns it, so
     * rebuilds before then give no rows.
     */
    private var mediaList: List<Media> = emptyList()
    private val mediaListMutex = Mutex()
    private val initialLoadingViewItemList: List<MusicPlayListViewItem.LoadingItem> by lazy {
        // DEFAULT_SIZE - 1 gives 7 placeholders. Because the value is lazy, the same list is
        // reused on every load.
        MutableList(DEFAULT_SIZE - 1) { _ ->
            MusicPlayListViewItem.LoadingItem
        }
    }

    private val stateFlow = MutableViewStateFlow<MusicPlaylistState>()
    /**
     * This is converted once, so every getState call returns the same LiveData.
     */
    private val stateLiveData = stateFlow.asLiveData()

    fun getState(): LiveData<Resource<MusicPlaylistState>> = stateLiveData

    fun loadPlaylist(playListId: String) = viewModelScope.launchAndEmit(stateFlow, context = dispatcher.io()) {
        // Show placeholder rows while the playlist is being fetched
        stateFlow.update { MusicPlaylistState(data = initialLoadingViewItemList) }
        val playlist = getMusicDiscoveryPlaylist.fetchPlaylist(playListId)
        // If entries is null, the result is an empty list, and the final state then holds no rows.
        mediaList = playlist.entries?.map { value ->
            value.let { collection ->
                musicEntryMapper.toMedia(collection)
            }
        } ?: emptyList()
        MusicPlaylistState(
            data = prepListForLiveData(mediaList),
            playlistTitle = playlist.displayName,
            playlistCoverUrl = playlist.cover
        )
    }

    fun selectMusic(media: Media?) {
        // Nothing is rebuilt until a state exists. The captured state keeps its title and cover
        // through the copy.
        val state = stateFlow.value.value ?: return
        viewModelScope.launch(dispatcher.io()) {
            prepListForLiveData(mediaList = mediaList)
            val items = prepListForLiveData(mediaList = mediaList)
            stateFlow.update { state.copy(data = items) }
        }
    }

    fun toggleFavorite(media: Media, isLiked: Boolean) = viewModelScope.launch(dispatcher.io()) {
        mediaListMutex.withLock {
            // Only entries with a matching id get the new isLiked; all others are kept as they
            // are. The read-modify-write runs under mediaListMutex, so two toggles cannot
            // interleave.
            mediaList = mediaList.map {
                if (it.id == media.id) {
                    it.copy(isLiked = isLiked)
                } else {
                    it
                }
            }
            val items = prepListForLiveData(mediaList)
            val state = stateFlow.value.value
            // If there is no prior state, a new one is made from data alone, with no title or
            // cover passed.
            val uiModel = state?.copy(data = items) ?: MusicPlaylistState(data = items)
            stateFlow.update { uiModel }
        }
    }

    private suspend fun prepListForLiveData(mediaList: List<Media>): List<MusicPlayListViewItem.Item> {
        return withContext(dispatcher.io()) {
            // isFavorite mirrors isLiked, so a toggled like shows once the rows are rebuilt.
            // isSelected comes from ucc().containsSimilar for each entry.
            mediaList.map { entry ->
                MusicPlayListViewItem.Item(
                    media = entry,
                    isSelected = ucc().containsSimilar(entry),
                    isFavorite = entry.isLiked,
                    isMusicBuffering = true,
                    itemType = MusicPlayListViewItem.Item.ItemType.FAVORITE
                )
            }
        }
    }

    companion object {
        const val DEFAULT_SIZE = 8
    }
}
