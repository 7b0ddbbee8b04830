/*
 * Turns a list of playlists into view items, each paired with one image, and publishes them as
 * view state that the UI observes as LiveData. setMdEntryBundleList keeps the list, maps it on the
 * io dispatcher, then updates the state flow from viewModelScope.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Resource
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider

class MusicListExpandPlaylistListViewModel(
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : BaseViewModel<Unit>() {
    private var mdPlaylists: List<MDPlaylist> = emptyList()

    private val viewState = MutableViewStateFlow<PlaylistListState>()
    val liveViewState: LiveData<Resource<PlaylistListState>> = viewState.asLiveData()

    private suspend fun prepListForLiveData(mdPlaylistList: List<MDPlaylist>) =
        withContext(dispatcher.io()) {
            // The image is the first non-null of small icon, medium icon, large icon and cover, so
            // a playlist with only a medium icon and cover gets the medium icon, and one with all
            // four null gets null.
            mdPlaylistList.map { PlaylistViewItem(
                it,
                listOf(it.iconSmall, it.iconMedium, it.iconLarge, it.cover).find { it != null } // Get first non-null
            ) }
        }

    fun setMdEntryBundleList(mdPlaylistList: List<MDPlaylist>) = viewModelScope.launch {
        mdPlaylists = mdPlaylistList

        val viewItems = prepListForLiveData(mdPlaylists)

        viewState.update { PlaylistListState(viewItems) }
    }
}
