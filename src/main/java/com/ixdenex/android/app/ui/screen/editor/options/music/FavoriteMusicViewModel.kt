/*
 * Keeps a paged list of favorite songs, built by running the favorites use case through a Pager
 * and mapping each entry with MusicItemMapper. A global event that reports a song as unfavorited
 * removes that song from the list. The listener runs in viewModelScope, so removals stop when the
 * view model is cleared.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicFavoriteStateChangedEvent
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryEntriesUseCase
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.pagination.Pager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class FavoriteMusicViewModel @Inject constructor(
    private val getFavoriteMusic: MusicDiscoveryEntriesUseCase,
    private val unfavoriteMusic: UnfavoriteMusicDiscoveryGateway,
    private val musicItemMapper: MusicItemMapper,
) : BaseViewModel<Any>() {

    /**
     * Each entry from the use case becomes a MusicItem through the mapper before it reaches the
     * list.
     */
    private val _favoriteSongs = Pager<MusicItem>().consume(getFavoriteMusic) {
        musicItemMapper.fromEntry(it)
    }

    private val loadingState = MutableStateFlow<Boolean>(false)
    private val loading = loadingState.asStateFlow()

    init {
        GlobalEventBus.listen(MusicFavoriteStateChangedEvent::class.java).onEach {
            // Only unfavorite events change this list; a favorite event adds nothing to it.
            if (!it.isFavorited) {
                // Matching is by id, so every loaded item with that id is dropped, and an id that
                // is not in the list changes nothing.
                _favoriteSongs.removeItems { item ->
                    item.id == it.id
                }
            }
        }.launchIn(viewModelScope)
    }
}
