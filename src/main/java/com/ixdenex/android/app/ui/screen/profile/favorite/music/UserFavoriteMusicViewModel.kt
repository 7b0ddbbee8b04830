/*
 * Keeps the user's favorite-music list as paginated state and lets the screen favorite or
 * unfavorite tracks. A Pager takes results from the discovery-entries use case, maps each one to
 * Media, and the screen observes it through LiveData. Favoriting and unfavoriting first rewrite
 * the pager's items optimistically, then call a gateway, and on failure restore the item's liked
 * flag and emit an error. Playback-state events from the global bus keep matching items in step.
 * For an already liked track, handleFavoritingMusic asks the screen to show a dialog through an
 * effect instead of unfavoriting directly.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.music

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.analytics.events.MusicEvent
import app.event.MediaPlaybackState
import app.pagination.PaginatedResult
import app.pagination.withItems
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryEntriesUseCase
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.pagination.Pager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dispatchers.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UserFavoriteMusicViewModel @Inject constructor(
    private val getMusicDiscoveryFavorites: MusicDiscoveryEntriesUseCase,
    private val favoriteMusicDiscovery: FavoriteMusicDiscoveryGateway,
    private val unfavoriteMusicDiscovery: UnfavoriteMusicDiscoveryGateway,
    private val dispatcherProvider: DispatcherProvider,
    private val musicToMediaMapper: MediaMapper
) : BaseViewModel<UnfavoriteMusicDialogEvent>() {

    /**
     * Results reach this pager whenever load is called on the use case, and each one is mapped
     * through toMedia.
     */
    private val pager = Pager<Media>().consume(getMusicDiscoveryFavorites) { musicToMediaMapper.toMedia(it) }

    init {
        GlobalEventBus.listen(MediaPlaybackState::class.java)
            .onEach { state ->
                state.media?.let { media ->
                    pager.replaceItems(predicate = { it.id == media.id }, newValue = {
                        media.copy(
                            isLiked = state.flag
                        )
                    })
                }
            }
            .launchIn(viewModelScope)
    }

    fun getUserFavoriteMusic() {
        viewModelScope.launch {
            // The pager fills the list from the first page; nothing is returned here.
            getMusicDiscoveryFavorites.load(LoadAction.First, Unit)
        }
    }

    /**
     * This runs on the io dispatcher. favoriteMusic starts its own coroutine in viewModelScope, so
     * this coroutine ends once that launch is made.
     */
    fun handleFavoritingMusic(media: Media, view: View) = viewModelScope.launch(dispatcherProvider.io()) {
        if (media.isLiked) {
            emitEffect {
                UnfavoriteMusicDialogEvent.DisplayUnfavoriteMusicDialog(
                    media,
                    view
                )
            }
        } else {
            favoriteMusic(media)
        }
    }

    private fun favoriteMusic(media: Media) = viewModelScope.launch {
        // Snapshot taken before any change; the optimistic update is built from it.
        val currentFavorites: List<Media> = pager.stateFlow.value.items

        runCatching {
            // With an empty list there is no optimistic change, but the gateway call below still
            // runs.
            if (currentFavorites.isNotEmpty()) {
                val optimisticUpdate = currentFavorites.map {
                    when (it.id == media.id) {
                        // The matching item is swapped for the passed media, not for the stored
                        // copy.
                        true -> media.copy(isLiked = true)
                        else -> it
                    }
                }
                updateItems(optimisticUpdate)
            }

            favoriteMusicDiscovery.favorite(media.id)
            // This is tracked only if favorite returns without throwing. A throw from track also
            // reaches onFailure and rolls back the flag.
            Analytics.getEventTrackers().track(
                MusicEvent.Favorite(
                    media,
                    Draft.Metadata.SelectedMusicSource.FEATURED_LIST,
                    discoveryType = Draft.Metadata.DiscoveryMusicType.USER_FAVORITE
                )
            )
        }.onFailure { e ->
            if (currentFavorites.isNotEmpty()) {
                // This reads the live state rather than the snapshot, so it sets isLiked back to
                // the value passed in and keeps other changes made since.
                pager.stateFlow.update { prev ->
                    prev.withItems(prev.items.map { if (it.id == media.id) it.copy(isLiked = media.isLiked) else it })
                }
            }
            emitError { e }
        }
    }

    fun unfavoriteMusic(media: Media) = viewModelScope.launch {
        val currentFavorites: List<Media> = pager.stateFlow.value.items

        runCatching {
            if (currentFavorites.isNotEmpty()) {
                val optimisticUpdate = currentFavorites.map {
                    when (it.id == media.id) {
                        true -> media.copy(isLiked = false)
                        else -> it
                    }
                }
                updateItems(optimisticUpdate)
            }
            unfavoriteMusicDiscovery.unfavorite(media.id)
            // After success the item leaves the list entirely. If this call throws, the flag is
            // restored instead.
            pager.removeItems { likedMusic -> likedMusic.id == media.id }
        }.onFailure { e ->
            if (currentFavorites.isNotEmpty()) {
                // Restores the item's flag, which undoes the optimistic flag on failure.
                pager.stateFlow.update { prev ->
                    prev.withItems(prev.items.map { if (it.id == media.id) it.copy(isLiked = media.isLiked) else it })
                }
            }
            emitError { e }
        }
    }

    fun getMoreUserFavoriteMusic() {
        pager.currentState.items

        viewModelScope.launch {
            // This appends the next page through the same pager.
            getMusicDiscoveryFavorites.load(LoadAction.More, Unit)
        }
    }

    fun getFavoriteMusicLiveData(): LiveData<PaginatedResult<Media>> {
        // The LiveData collects the public flow only while it has active observers.
        return pager.publicStateFlow.asLiveData()
    }

    // Replaces the items held in the pager's state
    private fun updateItems(items: List<Media>) {
        // The whole list is replaced, so any change made to the state after the caller's snapshot
        // is overwritten.
        pager.stateFlow.update { prev ->
            prev.withItems(items)
        }
    }
}
