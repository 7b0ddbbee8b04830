/*
 * Keeps a user's favorited clips as view state and exposes it to the screen as LiveData. Pages
 * come from the injected clip source, while bus events and the favorite and unfavorite actions
 * edit the current list by clip id. Each edit runs on the main dispatcher, reads the latest model
 * and writes a new list copy. Remote calls run on the io dispatcher and stop quietly if they
 * throw.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.clips

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.data.clip.ClipRemovalService
import app.data.clip.ClipReporter
import app.data.clip.UserClipsSource
import app.event.CarouselViewRequestLoadMore
import app.event.UpdateClipDetailsEvent
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.selectclips.fromAtomicClip
import com.ixdenex.android.app.ui.screen.selectclips.toAtomicClip
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UserFavoriteClipsViewModel @Inject constructor(
    private val getFavoriteClipsUseCase: UserClipsSource,
    private val favoriteClipUseCase: ClipRemovalService,
    private val unfavoriteClipUseCase: ClipReporter,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<Nothing>() {

    /**
     * The inner value is the current model or null, and every edit below treats null as nothing to
     * change.
     */
    private val viewState = MutableViewStateFlow<FavoriteClipsUiModel>()
    val viewStateLiveData: LiveData<ViewState<FavoriteClipsUiModel>> =
        viewState.asLiveData()

    init {
        GlobalEventBus.listen(UpdateClipDetailsEvent::class.java)
            .onEach {
                updateClip(it.clip.fromAtomicClip())
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(CarouselViewRequestLoadMore::class.java)
            .onEach {
                // Only requests from the user-favorited carousel fetch a next page, using the
                // signed-in user's username, which may be null.
                when (it.source) {
                    CarouselNavigationSource.USER_FAVORITED_CLIPS -> {
                        loadFavoriteClips(LoadListAction.MORE, UserAuth.getUser()?.username)
                    }
                    else -> Unit
                }
            }.launchIn(viewModelScope)

        // The event's favorite flag decides membership: a favorited clip goes to the front and an
        // unfavorited one is taken out.
        GlobalEventBus.listen(UpdateClipDetailsEvent::class.java)
            .onEach {
                val media = it.clip.fromAtomicClip()
                if (it.clip.isFavorite) addClip(media) else removeClip(media)
            }.launchIn(viewModelScope)

        GlobalEventBus.listen(UpdateClipDetailsEvent::class.java)
            .onEach {
                updateClip(it.clip.fromAtomicClip())
            }
            .launchIn(viewModelScope)
    }

    fun addClip(media: Media) = viewModelScope.launch(dispatcherProvider.main) {
        val state = viewState.value.value?: return@launch
        // A clip whose id is already listed is ignored, so repeated events cannot add it twice.
        if (state.favoriteClips.any { media.id == it.id }) return@launch
        // The new clip goes first, so adding A to [B, C] gives [A, B, C].
        val newClipList = ArrayList<Media>(state.favoriteClips.size + 1)
        newClipList.add(media)
        newClipList.addAll(state.favoriteClips)
        viewState.update {
            state.copy(favoriteClips = newClipList)
        }
    }

    fun favoriteClip(media: Media) {
        viewModelScope.launch(dispatcherProvider.io) {
            try {
                // If this call throws, nothing is tracked and the list stays as it is.
                favoriteClipUseCase.removeClip(media.id)
            } catch (e: Throwable) {
                return@launch
            }
            try {
                Analytics.getEventTrackers().track(ClipEvent.Favorite(clip = media.toAtomicClip(), userId = UserAuth.getUserId(), source = Source.UserFavoriteClips))
                withContext(dispatcherProvider.main) {
                    val state = viewState.value.value?: return@withContext
                    val favoriteClips = state.favoriteClips
                    // Only the clip with a matching id is copied with isLiked set to true, and the
                    // rest keep their instances.
                    val newFavoriteClips = favoriteClips.map { atomicClip ->
                        if (atomicClip.id == media.id) atomicClip.copy(isLiked = true) else atomicClip
                    }
                    viewState.update {
                        state.copy(favoriteClips = newFavoriteClips)
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun loadFavoriteClips(action: LoadListAction, username: String?) {
        viewModelScope.launchAndEmit(viewState) {
            // Only REFRESH and MORE fetch. Any other action emits an empty model with hasMore
            // false.
            val (atomicClips, hasMore) = when (action) {
                LoadListAction.REFRESH,
                LoadListAction.MORE -> getFavoriteClipsUseCase.getClipsAndHasMore(username ?: "", action)
                else -> return@launchAndEmit FavoriteClipsUiModel(emptyList(), false)
            }
            val newFavoriteClips = atomicClips.map {
                it.fromAtomicClip()
            }
            // A refresh replaces the current list instead of appending to it.
            if (action == LoadListAction.REFRESH) {
                return@launchAndEmit FavoriteClipsUiModel(newFavoriteClips, hasMore)
            }
            // MORE appends the page to the current list. For example, 20 held clips plus a page of
            // 10 gives 30, with the page's hasMore. With no current model, the page becomes the
            // whole list.
            return@launchAndEmit viewState.value.value?.let { state ->
                state.copy(favoriteClips = state.favoriteClips.plus(newFavoriteClips), hasMore = hasMore)
            } ?: FavoriteClipsUiModel(newFavoriteClips, hasMore)
        }
    }

    fun removeClip(media: Media) = viewModelScope.launch(dispatcherProvider.main) {
        val state = viewState.value.value?: return@launch
        val favoriteClips = state.favoriteClips
        // Only the first clip with a matching id is removed. An unknown id leaves the state
        // untouched.
        val indexOfClip = favoriteClips.indexOfFirst { media.id == it.id }
        if (indexOfClip != -1) {
            val newClipList = favoriteClips.toMutableList()
            newClipList.removeAt(indexOfClip)
            viewState.update {
                state.copy(favoriteClips = newClipList)
            }
        }
    }

    fun unfavoriteClip(media: Media) {
        viewModelScope.launch(dispatcherProvider.io) {
            try {
                // The clip is dropped locally only after this call returns without throwing.
                unfavoriteClipUseCase.reportClip(media.id)
            } catch (e: Throwable) {
                return@launch
            }
            try {
                // removeClip starts its own job on the main dispatcher, so this returns before the
                // list changes.
                removeClip(media)
            } catch (e: Throwable) {
            }
        }
    }

    fun updateClip(media: Media) = viewModelScope.launch(dispatcherProvider.main) {
        val state = viewState.value.value?: return@launch
        val favoriteClips = state.favoriteClips
        // A listed clip is replaced at the same index, keeping its place. A clip not already
        // listed is not added.
        val indexToAdd = favoriteClips.indexOfFirst { media.id == it.id }
        if (indexToAdd != -1) {
            val newClipList = favoriteClips.toMutableList()
            newClipList.removeAt(indexToAdd)
            newClipList.add(indexToAdd, element = media)
            viewState.update {
                state.copy(favoriteClips = newClipList)
            }
        }
    }
}
