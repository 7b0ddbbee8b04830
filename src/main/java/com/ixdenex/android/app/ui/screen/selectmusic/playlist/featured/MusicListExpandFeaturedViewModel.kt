/*
 * Loads a music playlist by id, maps its entries to Media and exposes them as view items through a
 * state flow observed as LiveData. loadPlaylist first shows seven loading rows, then replaces them
 * with the real items. selectMusic and toggleFavorite rebuild the items from the cached mediaList,
 * so they only take effect once a state exists. Favorite toggles update that cache under a mutex
 * before emitting again.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist.featured

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand.MusicPlayListViewItem
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.usecase.media.music.MusicPlaylistLoader
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Resource
import dispatchers.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MusicListExpandFeaturedViewModel @Inject constructor(
    private val getMusicDiscoveryPlaylist: MusicPlaylistLoader,
    private val musicEntryMapper: MediaMapper,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<Unit>() {

    companion object {}

    /**
     * Cache of the loaded playlist; every rebuild of the view items reads from it rather than
     * fetching again.
     */
    private var mediaList: List<Media> = emptyList()
    private val mediaListMutex = Mutex()
    private val _state = MutableViewStateFlow<MusicListViewState>()
    val liveState: LiveData<Resource<MusicListViewState>> = _state.asLiveData()

    // Placeholder rows shown while the playlist is loading
    private val initialLoadingViewItemList: List<MusicPlayListViewItem.LoadingItem> by lazy {
        MutableList(7) { MusicPlayListViewItem.LoadingItem }
    }

    /**
     * Runs on the IO dispatcher; each Media becomes an Item whose liked flag is read from the
     * media itself, with the fourth argument fixed at true and type FAVORITE.
     */
    private suspend fun prepListForLiveData(mediaList: List<Media>): List<MusicPlayListViewItem.Item> {
        return withContext(dispatcher.io()) {
            mediaList.map {
                MusicPlayListViewItem.Item(
                    it,
                    ucc().containsSimilar(it),
                    it.isLiked,
                    true,
                    MusicPlayListViewItem.Item.ItemType.FAVORITE
                )
            }
        }
    }

    fun loadPlaylist(playListId: String): Job = viewModelScope.launchAndEmit(_state, context = dispatcher.io()) {
        _state.update { MusicListViewState(initialLoadingViewItemList) }
        val playlist = getMusicDiscoveryPlaylist.fetchPlaylist(playListId)
        // A playlist with null entries yields an empty list rather than failing.
        mediaList = playlist.entries?.map { musicEntryMapper.toMedia(it) } ?: emptyList()
        val list = prepListForLiveData(mediaList)
        MusicListViewState(list)
    }

    fun selectMusic(media: Media?) {
        // Nothing can be rebuilt until a state has been emitted, so calls made before the first
        // load are dropped.
        val state = _state.value.value ?: return
        viewModelScope.launch {
            val viewItems = prepListForLiveData(mediaList)
            _state.update { state.copy(viewItems) }
        }
    }

    fun toggleFavorite(media: Media, isLiked: Boolean) {
        val state = _state.value.value ?: return
        viewModelScope.launch(dispatcher.io()) {
            // The lock serializes the read-modify-write of mediaList, so two quick toggles on
            // different songs don't overwrite each other.
            mediaListMutex.withLock {
                mediaList = mediaList.map {
                    // Matching is by id, so every entry with that id changes; toggling id 5 to
                    // liked marks all copies of id 5.
                    if (it.id == media.id) {
                        it.copy(isLiked = isLiked)
                    } else {
                        it
                    }
                }
                val viewItems = prepListForLiveData(mediaList)
                // Copies the state captured before the coroutine started, replacing only its
                // items.
                _state.update { state.copy(viewItems) }
            }
        }
    }
}
