/*
 * Loads one playlist into a view-state flow and lets the screen mark its tracks as favorited or
 * not. loadPlaylist fetches the playlist on the IO dispatcher and maps it into stateFlow, which
 * both favorite paths then read and rewrite. Each toggle writes the changed model first, then
 * calls its gateway and posts an event on GlobalEventBus. On any failure it restores the model it
 * read at the start and emits an error effect. handleFavoritingMusic checks login before anything
 * else.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playlist.details

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicFavoriteStateChangedEvent
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.UiModelMapper
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistUiModel
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.MusicPlaylistLoader
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PlaylistDetailsViewModel @Inject constructor(
    private val getMusicDiscoveryPlaylist: MusicPlaylistLoader,
    private val favoriteMusic: FavoriteMusicDiscoveryGateway,
    private val unfavoriteMusic: UnfavoriteMusicDiscoveryGateway,
    private val mapper: UiModelMapper,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<FavoriteResult>() {

    /**
     * Holds the screen's state; viewState exposes it to observers only as a Flow.
     */
    private val stateFlow = MutableViewStateFlow<PlaylistUiModel>()
    val viewState: Flow<ViewState<PlaylistUiModel>> = stateFlow

    /**
     * launchAndEmit gets the state flow and the IO context, and the mapped playlist returned by
     * the block is the emitted value.
     */
    fun loadPlaylist(playListId: String) = viewModelScope.launchAndEmit(
        viewStateFlow = stateFlow,
        context = dispatcher.io(),
    ) {
            mapper.toPlaylistUiModel(getMusicDiscoveryPlaylist.fetchPlaylist(playListId))
    }

    fun unfavoriteMusic(id: String) = viewModelScope.launch {
        // Does nothing until a playlist has loaded.
        val uiModel = stateFlow.value.value ?: return@launch
        // Toggles only when every item is Normal, so the cast below cannot fail; a single
        // non-Normal item skips the whole change.
        if (uiModel.music.any { it !is MusicUiModel.Normal }) return@launch
        try {
            // optimistic update
            val finalList = uiModel.music.map {
                it as MusicUiModel.Normal
                if (it.id == id) {
                    // With ids a, b and c and id b, only b changes. An id not in the list leaves
                    // every item as it was but still calls the gateway.
                    it.copy(isFavorited = false)
                } else it
            }
            stateFlow.update {
                uiModel.copy(
                    music = finalList
                )
            }

            // Runs after the UI already shows the change. The event is posted only if this call
            // returns without throwing.
            unfavoriteMusic.unfavorite(id)
            GlobalEventBus.post(MusicFavoriteStateChangedEvent(id, false))
        } catch (ex: Throwable) {
            // revert
            stateFlow.update {
                // Puts back the snapshot taken at the start, which also drops any state written by
                // other calls in the meantime.
                uiModel
            }
            emitEffect { FavoriteResult.ErrorShown(ex) }
        }
    }

    fun handleFavoritingMusic(
        id: String,
        isFavorite: Boolean
    ) {
        // When not logged in, it emits AuthenticationFailException as an error and leaves the
        // state untouched.
        if (isUserLoggedIn()) {
            // True emits a FavoriteMusicAction effect carrying the id and changes no state here;
            // false starts favoriteMusic directly.
            if (isFavorite) {
                emitEffect { FavoriteResult.FavoriteMusicAction(id) }
            } else {
                favoriteMusic(id)
            }
        } else emitError { AuthenticationFailException }
    }

    /**
     * Same guards, optimistic write and revert as unfavoriteMusic, but it sets isFavorited to true
     * and uses the favorite gateway.
     */
    private fun favoriteMusic(id: String) = viewModelScope.launch {
        val uiModel = stateFlow.value.value ?: return@launch
        if (uiModel.music.any { it !is MusicUiModel.Normal }) return@launch
        try {
            // optimistic update
            val finalList = uiModel.music.map {
                it as MusicUiModel.Normal
                if (it.id == id) {
                    it.copy(isFavorited = true)
                } else it
            }
            stateFlow.update {
                uiModel.copy(
                    music = finalList
                )
            }
            favoriteMusic.favorite(id)
            GlobalEventBus.post(MusicFavoriteStateChangedEvent(id, true))
        } catch (ex: Throwable) {
            // revert
            stateFlow.update {
                uiModel
            }
            emitEffect { FavoriteResult.ErrorShown(ex) }
        }
    }
}
