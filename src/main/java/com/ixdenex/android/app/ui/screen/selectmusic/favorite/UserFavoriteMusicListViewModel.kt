/*
 * Loads the user's favorite music in pages and exposes it to the UI as LiveData of view-state
 * resources. Fetched entries are mapped to Media and kept in mediaList. Each change rebuilds every
 * row from that list on the io dispatcher and writes the result into the shared stateFlow.
 * loadFavorites replaces the list with a REFRESH page, and loadMoreFavorites appends a MORE page.
 * selectMusic and toggleFavorite rebuild the rows from whatever mediaList currently holds.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.favorite

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand.MusicPlayListViewItem
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.usecase.media.music.MusicFavoritesUseCase
import com.ixdenex.android.domain.usecase.media.music.executeCoroutine
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Resource
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UserFavoriteMusicListViewModel @Inject constructor(
    private val getMusicDiscoveryFavorites: MusicFavoritesUseCase,
    private val musicEntryMapper: MediaMapper,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<Unit>() {

    companion object {}

    /**
     * Every rebuild of view items reads this list. toggleFavorite replaces it while holding
     * mediaListMutex.
     */
    private var mediaList: List<Media> = emptyList()
    private val mediaListMutex = Mutex()

    // Placeholder rows shown while the first page of favorites loads
    private val initialLoadingViewItemList by lazy {
        (0 until 7).map { MusicPlayListViewItem.LoadingItem }
    }

    /**
     * Builds one Item per media, so rows keep the list's size and order. isSelected is read from
     * ucc() at call time, which is why selectMusic has to re-run this to reflect a new selection.
     * isMusicBuffering starts true for every row.
     */
    private suspend fun prepListForLiveData(
        mediaList: List<Media>
    ) = withContext(dispatcher.io()) {
        return@withContext mediaList.map { media ->
            MusicPlayListViewItem.Item(
                media = media,
                isSelected = ucc().containsSimilar(media),
                isFavorite = media.isLiked,
                isMusicBuffering = true,
                itemType = MusicPlayListViewItem.Item.ItemType.FAVORITE
            )
        }
    }

    private val stateFlow = MutableViewStateFlow(MusicFavoritesUiState())
    val uiStateLiveData: LiveData<Resource<MusicFavoritesUiState>> = stateFlow.asLiveData()

    /**
     * Shows the seven loading rows first, then the fetched page. The state built by the last
     * expression of the block is what this call passes to launchAndEmit.
     */
    fun loadFavorites() = viewModelScope.launchAndEmit(stateFlow, context = dispatcher.io()) {
        stateFlow.update {
            MusicFavoritesUiState(items = initialLoadingViewItemList)
        }

        // REFRESH restarts paging. A null or blank next page means there are no more pages, so
        // canLoadMore becomes false.
        val (mdEntries, nextPage) = getMusicDiscoveryFavorites.executeCoroutine(LoadListAction.REFRESH)
        this@UserFavoriteMusicListViewModel.mediaList = mdEntries.map { musicEntryMapper.toMedia(it) }

        MusicFavoritesUiState(
            items = prepListForLiveData(this@UserFavoriteMusicListViewModel.mediaList),
            canLoadMore = !nextPage.isNullOrBlank()
        )
    }

    fun loadMoreFavorites() = viewModelScope.launchAndEmit(stateFlow, context = dispatcher.io()) {
        val (mdEntries, nextPage) = getMusicDiscoveryFavorites.executeCoroutine(LoadListAction.MORE)
        val newMediaList = mdEntries.map { musicEntryMapper.toMedia(it) }

        // Appends the new page after the existing entries. For example, 20 loaded entries plus 20
        // returned gives 40 rows, all rebuilt.
        mediaList = mediaList.toMutableList() + newMediaList

        val viewItems = prepListForLiveData(mediaList)
        // When data is already present, copy keeps its other fields and replaces only items and
        // canLoadMore. Otherwise a fresh state is built.
        val currentUiModel = stateFlow.value.getOrNull()
        currentUiModel?.copy(items = viewItems, canLoadMore = !nextPage.isNullOrBlank())
            ?: MusicFavoritesUiState(items = viewItems, canLoadMore = !nextPage.isNullOrBlank())
    }

    // Rebuilds the view items from the current media list; the given media is not used
    fun selectMusic(
        media: Media?
    ) {
        // Does nothing when the state holds no data yet. The snapshot is taken before launching,
        // so the copy is based on the state as it was at call time.
        val currentUiModel = stateFlow.value.getOrNull() ?: return
        viewModelScope.launch {
            val viewItems = prepListForLiveData(mediaList)
            stateFlow.update {
                currentUiModel.copy(items = viewItems)
            }
        }
    }

    fun toggleFavorite(
        media: Media,
        isLiked: Boolean
    ) = viewModelScope.launch(dispatcher.io()) {
        // The lock keeps two overlapping toggles from both mapping the same old list and losing
        // one of the changes.
        mediaListMutex.withLock {
            mediaList = mediaList.map {
                when (it.id) {
                    // Only entries whose id matches change their liked flag. The list keeps its
                    // order and size, and an id that is not found leaves it unchanged.
                    media.id -> it.copy(isLiked = isLiked)
                    else -> it
                }
            }

            val viewItems = prepListForLiveData(mediaList)
            val currentUiModel = stateFlow.value.getOrNull()
            val newUiModel = currentUiModel?.copy(items = viewItems)
                ?: MusicFavoritesUiState(items = viewItems)
            stateFlow.update {
                newUiModel
            }
        }
    }
}
