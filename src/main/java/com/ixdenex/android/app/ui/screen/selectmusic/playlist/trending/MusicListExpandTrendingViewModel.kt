/*
 * Loads the trending music playlist and exposes it as LiveData of view rows. load first publishes
 * seven placeholder loading rows, then fetches the playlist, maps its entries to Media and keeps
 * them in mediaList. The loaded data is built from those stored items turned into rows.
 * selectMusic and toggleFavorite rebuild the rows from mediaList and put them into the current
 * state data, returning early while the state holds no data. toggleFavorite changes mediaList
 * under a mutex.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist.trending

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.selectmusic.MusicEntryMapper
import com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand.MusicPlayListViewItem
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.usecase.media.music.GetMusicDiscoveryTrendingPlaylist
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Resource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider

class MusicListExpandTrendingViewModel(
    private val getMusicDiscoveryTrendingPlaylist: GetMusicDiscoveryTrendingPlaylist,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<Unit>() {

    /**
     * Last mapped playlist, used as the source for every rebuild of the rows; load and
     * toggleFavorite replace it.
     */
    private var mediaList: List<Media> = emptyList()
    /**
     * Serializes toggleFavorite's read, change and write of mediaList, so two quick toggles don't
     * overwrite each other's result.
     */
    private val mediaListMutex = Mutex()
    private val state = MutableViewStateFlow<TrendingPlaylistData>()
    val liveState: LiveData<Resource<TrendingPlaylistData>> = state.asLiveData()

    // Placeholder rows shown while the trending playlist loads
    private val initialLoadingViewItemList: List<MusicPlayListViewItem.LoadingItem> by lazy {
        val loadingItemList = mutableListOf<MusicPlayListViewItem.LoadingItem>()
        repeat(7) {
            loadingItemList.add(MusicPlayListViewItem.LoadingItem.LOADING)
        }
        loadingItemList
    }

    fun load(): Job = viewModelScope.launchLoad(state, dispatcher = dispatcher.io()) {
        state.update { TrendingPlaylistData(initialLoadingViewItemList) }
        val playlist =
            getMusicDiscoveryTrendingPlaylist.execute()
        // A null entries list gives an empty mediaList and so no rows, rather than an error.
        mediaList = playlist.entries?.map {
            MusicEntryMapper.map(it)
        } ?: emptyList()

        val liveDataList = prepListForLiveData(mediaList)
        TrendingPlaylistData(liveDataList)
    }

    /**
     * isSelected is recomputed for each row from ucc(), so the rows follow the current selection.
     */
    fun selectMusic(media: Media?) {
        // The data is captured before launching, and the rebuilt rows are applied to this
        // snapshot.
        val data = state.value.data ?: return
        viewModelScope.launch(dispatcher.io()) {
            val liveDataList = prepListForLiveData(mediaList)
            state.update {
                data.withViewItems(liveDataList)
            }
        }

    }

    fun toggleFavorite(media: Media, isLiked: Boolean) {
        val data = state.value.data ?: return
        viewModelScope.launch(dispatcher.io()) {
            mediaListMutex.withLock {
                val updatedList = mediaList.map {
                    when {
                        // Only items with a matching id change. For example, toggling id 5 to
                        // liked sets isLiked on that entry and keeps every other entry as it was.
                        it.id == media.id -> it.copy(isLiked = isLiked)
                        else -> it
                    }
                }
                mediaList = updatedList
                val liveDataList = prepListForLiveData(mediaList)
                state.update {
                    data.withViewItems(liveDataList)
                }
            }
        }
    }

    /**
     * Every row shows the heart and uses the FAVORITE type. isFavorite mirrors isLiked, and
     * isSelected tells whether ucc() holds a similar media.
     */
    private suspend fun prepListForLiveData(mediaList: List<Media>): List<MusicPlayListViewItem.Item> {
        return withContext(dispatcher.io()) {
            mediaList.map {
                MusicPlayListViewItem.Item(
                    media = it,
                    isSelected = ucc().containsSimilar(it),
                    isFavorite = it.isLiked,
                    showHeart = true,
                    itemType = MusicPlayListViewItem.Item.ItemType.FAVORITE
                )
            }
        }
    }

    companion object
}
