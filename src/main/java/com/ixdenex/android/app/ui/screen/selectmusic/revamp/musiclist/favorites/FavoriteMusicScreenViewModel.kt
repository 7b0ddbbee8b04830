/*
 * Drives a favorites music list. A pager fed by the favorites use case holds the list state.
 * Favorite and unfavorite requests change that state optimistically, call the matching gateway,
 * then post the new flag on the global event bus. A failure restores only the touched row's flag
 * and is reported as an ErrorShown effect. handleFavoritingMusic checks login before acting,
 * fetchFavoriteMusic starts loads on the use case the pager consumes, and getMusicList exposes the
 * pager state to the UI.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.favorites

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicFavoriteStateChangedEvent
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicUiModelMapperImpl
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryEntriesUseCase
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.pagination.Pager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.pagination.PaginatedResult
import app.pagination.withItems
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FavoriteMusicScreenViewModel @Inject constructor(
    private val getFavoriteMusic: MusicDiscoveryEntriesUseCase,
    private val favoriteMusic: FavoriteMusicDiscoveryGateway,
    private val unfavoriteMusic: UnfavoriteMusicDiscoveryGateway,
    private val musicUiModelMapper: MusicUiModelMapperImpl
) : BaseViewModel<FavoriteResult>() {

    /**
     * Each loaded entry is turned into a MusicUiModel by the mapper before it enters the list
     * state.
     */
    private val musicPager = Pager<MusicUiModel>().consume(
        getFavoriteMusic,
        mapper = { musicUiModelMapper.mapEntry(it) }
    )

    /**
     * Reset to false at the start of every fetch; fetchFavoriteMusic decides when it becomes true.
     */
    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    /**
     * Optimistic update: the item is flagged before the request, and on any failure only its flag
     * is put back, so list changes made in between are kept.
     */
    private fun favoriteMusic(id: String) = viewModelScope.launch {
        val currentItems = musicPager.stateFlow.value.items
        // With no rows loaded there is nothing to flag, so the request is sent with no local
        // change and nothing to roll back.
        if (currentItems.isNotEmpty()) {
            try {
                val updatedItems = currentItems.map {
                    // Only the row whose mediaId matches is copied with the new flag; every other
                    // row is kept unchanged.
                    if ((it as MusicUiModel.Normal).mediaId == id) it.copy(
                        isFavorited = true
                    ) else it
                }
                musicPager.stateFlow.update { it.withItems(updatedItems) }
                favoriteMusic.favorite(id)
                // Posted only after the gateway call returns, so listeners never hear of a change
                // the request did not complete.
                GlobalEventBus.post(MusicFavoriteStateChangedEvent(id, true))
            } catch (exception: Throwable) {
                // The rollback maps over the current state, not currentItems, so only the matching
                // row is changed.
                musicPager.stateFlow.update { state ->
                    state.withItems(state.items.map { music ->
                        if (music is MusicUiModel.Normal && music.mediaId == id) music.copy(isFavorited = false) else music
                    })
                }
                emitEffect { FavoriteResult.ErrorShown(exception) }
            }
        } else {
            try {
                // we're in music list of favorite, just execute the favorite behavior
                favoriteMusic.favorite(id)
                GlobalEventBus.post(MusicFavoriteStateChangedEvent(id, true))
            } catch (exception: Throwable) {
                emitEffect { FavoriteResult.ErrorShown(exception) }
            }
        }
    }

    fun unfavoriteMusic(id: String) = viewModelScope.launch {
        val currentItems = musicPager.stateFlow.value.items
        if (currentItems.isNotEmpty()) {
            try {
                val updatedItems = currentItems.map {
                    if ((it as MusicUiModel.Normal).mediaId == id) it.copy(
                        isFavorited = false
                    ) else it
                }
                musicPager.stateFlow.update { it.withItems(updatedItems) }
                // Example: with rows A, B and C and id B, B shows as unfavorited at once; once
                // this call returns, B is removed, leaving A and C.
                unfavoriteMusic.unfavorite(id)

                // remove the unfavorited music from the list
                musicPager.removeItems {
                    val item = (it as MusicUiModel.Normal).mediaId == id
                    item
                }
                GlobalEventBus.post(MusicFavoriteStateChangedEvent(id, false))
            } catch (exception: Throwable) {
                // If the request fails, B stays in the list and its flag goes back to true.
                musicPager.stateFlow.update { state ->
                    state.withItems(state.items.map { music ->
                        if (music is MusicUiModel.Normal && music.mediaId == id) music.copy(isFavorited = true) else music
                    })
                }
                emitEffect { FavoriteResult.ErrorShown(exception) }
            }
        } else {
            // With no rows loaded there is nothing to flag, but removeItems still runs once the
            // request succeeds.
            try {
                // we're in music list of favorite, just execute the unfavorite behavior
                unfavoriteMusic.unfavorite(id)

                // remove the unfavorited music from the list
                musicPager.removeItems { (it as MusicUiModel.Normal).mediaId == id }
                GlobalEventBus.post(MusicFavoriteStateChangedEvent(id, false))
            } catch (exception: Throwable) {
                emitEffect { FavoriteResult.ErrorShown(exception) }
            }
        }
    }

    fun handleFavoritingMusic(id: String, initialIsFavorite: Boolean) {
        // A logged-out user gets an AuthenticationFailException error and no request is made.
        if (isUserLoggedIn()) {
            // An already favorited id is not unfavorited here; it is emitted as a
            // FavoriteMusicAction effect, and unfavoriteMusic is not called from this method.
            if (initialIsFavorite) {
                emitEffect { FavoriteResult.FavoriteMusicAction(id) }
            } else {
                // favorite straight away
                favoriteMusic(id)
            }
        } else emitError { AuthenticationFailException }
    }

    fun fetchFavoriteMusic(loadAction: LoadAction) = viewModelScope.launch {
        _loading.value = false
        val result = getFavoriteMusic.loadAndGet(loadAction = loadAction, Unit)
        // The flag ends true only when the load returns null and the pager reports that more pages
        // can load; in every other case it stays false.
        if (result == null && musicPager.currentState.canLoadMore) {
            _loading.value = true
        }
    }

    /**
     * Returns the pager's own mutable flow, so a caller that writes to it changes the same state
     * this class updates.
     */
    fun getMusicList(): MutableStateFlow<PaginatedResult<MusicUiModel>> =
        musicPager.stateFlow
}
