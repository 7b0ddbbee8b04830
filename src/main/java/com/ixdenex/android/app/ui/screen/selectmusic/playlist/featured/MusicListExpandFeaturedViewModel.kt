package com.ixdenex.android.app.ui.screen.selectmusic.playlist.featured

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand.MusicPlayListViewItem
import com.ixdenex.android.app.ui.screen.selectmusic.toMedia
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.usecase.media.music.GetMusicDiscoveryPlaylist
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Resource
import dispatchers.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicListExpandFeaturedViewModel(
    private val getMusicDiscoveryPlaylist: GetMusicDiscoveryPlaylist,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<Unit>() {

    companion object {}

    private var mediaList: List<Media> = emptyList()
    private val _state = MutableViewStateFlow<MusicListViewState>()
    val liveState: LiveData<Resource<MusicListViewState>> = _state.asLiveData()

    // Placeholder rows shown while the playlist is loading
    private val initialLoadingViewItemList: List<MusicPlayListViewItem.LoadingItem> by lazy {
        MutableList(7) { MusicPlayListViewItem.LoadingItem.LOADING }
    }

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

    /**
     * Shows the placeholder rows first, then replaces them with the fetched playlist; null entries
     * give an empty list rather than a failure.
     */
    fun loadPlaylist(playListId: String): Job = viewModelScope.launchViewState(_state, dispatcher = dispatcher.io()) {
        _state.updateState { MusicListViewState(initialLoadingViewItemList) }
        val playlist = getMusicDiscoveryPlaylist.execute(playListId)
        mediaList = playlist.entries?.map { it.toMedia() } ?: emptyList()
        val list = prepListForLiveData(mediaList)
        MusicListViewState(list)
    }

    fun selectMusic(media: Media?) {
        // Does nothing until a state with data exists, so calls before the first load are dropped.
        val state = _state.value.data ?: return
        viewModelScope.launch {
            // Rebuilds every row from mediaList so the ucc() flag is recomputed for all items, not
            // just the chosen one.
            val viewItems = prepListForLiveData(mediaList)
            _state.updateState { state.copy(viewItems) }
        }
    }

    fun toggleFavorite(media: Media, isLiked: Boolean) {
        val state = _state.value.data ?: return
        viewModelScope.launch(dispatcher.io()) {
            // Every entry whose id matches is updated; the list is replaced, not changed in place.
            mediaList = mediaList.map {
                if (it.id == media.id) {
                    it.copy(isLiked = isLiked)
                } else {
                    it
                }
            }
            val viewItems = prepListForLiveData(mediaList)
            // Copies the state read at call time.
            _state.updateState { state.copy(viewItems) }
        }
    }
}
