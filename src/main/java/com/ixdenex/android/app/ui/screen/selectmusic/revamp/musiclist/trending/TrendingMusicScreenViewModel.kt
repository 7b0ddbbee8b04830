/*
 * Backs the trending-music list. A Pager fed by the trending load use case maps each loaded entry
 * to a MusicUiModel and exposes the result as musicPages. fetchTrendingMusic drives loading and
 * sets the loading flag. Favoriting and unfavoriting follow one pattern: edit the pager's items
 * optimistically, call the gateway, then broadcast the new state on GlobalEventBus. On any
 * Throwable, only that entry's flag is flipped back and FavoriteResult.ErrorShown is emitted.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.trending

import androidx.lifecycle.viewModelScope
import app.pagination.withItems
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicFavoriteStateChangedEvent
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicUiModelMapperImpl
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryLoadUseCase
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.pagination.Pager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TrendingMusicScreenViewModel @Inject constructor(
    private val getTrendingMusic: MusicDiscoveryLoadUseCase,
    private val favoriteMusic: FavoriteMusicDiscoveryGateway,
    private val unfavoriteMusic: UnfavoriteMusicDiscoveryGateway,
    private val musicUiModelMapper: MusicUiModelMapperImpl
) : BaseViewModel<FavoriteResult>() {
    /**
     * The mapper turns each entry the use case loads into a UI model, so the pager's items are
     * MusicUiModel values.
     */
    private val trendingMusicPager = Pager<MusicUiModel>().consume(getTrendingMusic) {
        musicUiModelMapper.mapEntry(it)
    }

    /**
     * Every fetch resets this to false. It becomes true only when loadAndGet yields null and the
     * pager reports it can load more.
     */
    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()
    /**
     * A getter, so each read returns the pager's current stateFlow.
     */
    val musicPages get() = trendingMusicPager.stateFlow

    /**
     * isFavorite is the entry's current state. An already favorited entry is not unfavorited here;
     * the UI receives FavoriteMusicAction instead. Otherwise favoriteMusic runs. A logged-out user
     * gets AuthenticationFailException through emitError, and nothing in the list changes.
     */
    fun handleFavoritingMusic(id: String, isFavorite: Boolean) {
        if (isUserLoggedIn()) {
            if (isFavorite) {
                emitEffect { FavoriteResult.FavoriteMusicAction(id) }
            } else {
                favoriteMusic(id)
            }
        } else {
            emitError { AuthenticationFailException }
        }
    }

    /**
     * Unlike handleFavoritingMusic, this public entry point performs no login check.
     */
    fun unfavoriteMusic(id: String) = viewModelScope.launch {
        var tempError: Throwable? = null
        // The snapshot is taken before the optimistic edit; a failure restores only this entry's
        // flag, so pager changes made in between are kept.
        val stateBeforeAction = trendingMusicPager.stateFlow.value.items
        try {
            // Optimistically mark the entry as not favorited; rolled back on failure.
            if (stateBeforeAction.isNotEmpty()) {
                val updatedItems = stateBeforeAction.map { music ->
                    if ((music as MusicUiModel.Normal).mediaId == id) music.copy(isFavorited = false) else music
                }
                trendingMusicPager.stateFlow.update { it.withItems(updatedItems) }
            }

            // The event is posted only after the gateway call returns without throwing, so
            // listeners never hear of an unfavorite that failed.
            unfavoriteMusic.unfavorite(id)
            GlobalEventBus.post(MusicFavoriteStateChangedEvent(id, false))
        } catch (e: Throwable) {
            tempError = e
        }
        // Rollback runs after the try, so the catch only records the error. If the snapshot was
        // empty, no edit was made, and so nothing is undone.
        tempError?.let { e ->
            if (stateBeforeAction.isNotEmpty()) {
                // This uses an is check instead of a cast, so entries that are not Normal pass
                // through the rollback unchanged.
                trendingMusicPager.stateFlow.update { state ->
                    state.withItems(state.items.map { music ->
                        if (music is MusicUiModel.Normal && music.mediaId == id) music.copy(isFavorited = true) else music
                    })
                }
            }
            // The error effect is emitted after the rollback, so the UI sees the restored flag
            // along with the error.
            emitEffect { FavoriteResult.ErrorShown(e) }
        }
    }

    /**
     * forceReload defaults to true and is handed to the use case through LoadStrategy.
     */
    fun fetchTrendingMusic(action: LoadAction, forceReload: Boolean = true): Job =
        viewModelScope.launch {
            loadingState.value = false
            getTrendingMusic.loadAndGet(
                loadAction = action,
                input = MusicDiscoveryLoadUseCase.LoadStrategy(forceReload)
            ) ?: run {
                // This block runs only when loadAndGet returns null, through the elvis run.
                if (trendingMusicPager.currentState.canLoadMore) {
                    loadingState.value = true
                }
            }
        }

    /**
     * Mirrors unfavoriteMusic with the flags swapped. It is private and reached only from
     * handleFavoritingMusic, after the login check and when the entry is not yet favorited.
     */
    private fun favoriteMusic(id: String): Job = viewModelScope.launch {
        var tempError: Throwable? = null
        val stateBeforeAction = trendingMusicPager.stateFlow.value.items
        try {
            // Optimistically mark the entry as favorited; rolled back on failure.
            if (stateBeforeAction.isNotEmpty()) {
                val updatedItems = stateBeforeAction.map { music ->
                    if ((music as MusicUiModel.Normal).mediaId == id) music.copy(isFavorited = true) else music
                }
                trendingMusicPager.stateFlow.update { it.withItems(updatedItems) }
            }

            favoriteMusic.favorite(id)
            // Listeners are told of the favorite only once the gateway call has succeeded.
            GlobalEventBus.post(MusicFavoriteStateChangedEvent(id, true))
        } catch (e: Throwable) {
            tempError = e
        }
        tempError?.let { e ->
            if (stateBeforeAction.isNotEmpty()) {
                trendingMusicPager.stateFlow.update { state ->
                    state.withItems(state.items.map { music ->
                        if (music is MusicUiModel.Normal && music.mediaId == id) music.copy(isFavorited = false) else music
                    })
                }
            }
            // As in unfavoriteMusic, the error is emitted after the entry has been flipped back to
            // not favorited.
            emitEffect { FavoriteResult.ErrorShown(e) }
        }
    }
}
