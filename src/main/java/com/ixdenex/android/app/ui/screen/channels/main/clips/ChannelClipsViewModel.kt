/*
 * Loads a channel's clips page by page into a view state that the clip grid observes, and keeps
 * that state in step with app-wide events. setChannelId must be called before any load, because
 * the load reads the id with a non-null assertion. A first or forced load shows placeholder rows
 * and then replaces the list, while later loads append the next page. Load-more requests from the
 * channel clips carousel fetch another page while one exists. Clip detail updates replace the
 * matching rows, and each loaded page is broadcast as found clips.
 */
package com.ixdenex.android.app.ui.screen.channels.main.clips

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.selectclips.fromAtomicClip
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.usecase.social.channels.ChannelClipsUseCase
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import app.event.CarouselViewRequestLoadMore
import app.event.ClipsFoundEvent
import app.event.UpdateClipDetailsEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pagination.PaginateData

@HiltViewModel
class ChannelClipsViewModel @Inject constructor(
    private val getChannelClips: ChannelClipsUseCase,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    private val viewStateFlow = MutableViewStateFlow<PaginateData<ChannelClipUiModel>>()

    val liveState: LiveData<ViewState<PaginateData<ChannelClipUiModel>>> = viewStateFlow.asLiveData()

    private var channelId: String? = null

    /**
     * This tracks the running load, so that unforced calls can be dropped while it is still
     * active.
     */
    private var loadJob: Job? = null

    init {
        GlobalEventBus.listen(CarouselViewRequestLoadMore::class.java)
            .onEach {
                // Only requests from the channel clips source fetch more, and only while the
                // current state reports a next page; all other requests are ignored.
                if (it.source == CarouselNavigationSource.CHANNEL_CLIPS
                    && liveState.value?.value?.hasNextPage() == true
                ) {
                    getChannelClips()
                }
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(UpdateClipDetailsEvent::class.java)
            .onEach { event ->
                updateClip(event.clip)
            }
            .launchIn(viewModelScope)
    }

    fun getChannelClips(forceRefresh: Boolean = false) {
        // While a page load runs, unforced calls are dropped, so two loads never append to one
        // snapshot.
        if (!forceRefresh && loadJob?.isActive == true) return
        loadJob = viewModelScope.launch(dispatcherProvider.io) {
            try {
                // The state is captured before the placeholders are set. An append therefore
                // builds on the real loaded list, not on the loading rows.
                val currentVs = viewStateFlow.value.value
                // Having no state yet, or no next URL, counts as a refresh. The first call starts
                // from the top, and a call made after the last page reloads from the beginning
                // instead of appending.
                val noMoreItems = currentVs?.nextUrl == null
                val isRefresh = noMoreItems || forceRefresh

                when {
                    isRefresh -> {
                        // Twelve placeholder rows, with ids "0" to "11", fill the grid while the
                        // first page loads.
                        viewStateFlow.setLoading(PaginateData(isRefresh, null, List(12) {
                            ChannelClipUiModel.LoadingItem(it.toString())
                        }))
                    }
                }

                val paginateOffset = if (isRefresh) LoadListAction.REFRESH else LoadListAction.MORE
                val result = getChannelClips.loadClips(channelId!!, paginateOffset)
                var newList: List<ChannelClipUiModel> = result.items.map { ChannelClipUiModel.ClipItem(it) }
                if (!isRefresh) {
                    // For example, 20 loaded clips plus a page of 10 give 30 rows, whereas a
                    // refresh keeps only the new page.
                    newList = currentVs?.list.orEmpty() + newList
                }
                val vs = PaginateData(isRefresh, result.nextItemListUrl, newList)
                viewStateFlow.update { vs }

                // Post event outside of list update
                val clips = result.items.map { it.fromAtomicClip() }
                GlobalEventBus.post(ClipsFoundEvent(clips))
            } catch (e: Throwable) {
                // Any exception during the load, including a missing channel id, turns the state
                // into a failure.
                viewStateFlow.fail(e)
            }
        }
    }

    fun getClips(): List<AtomicClip> {
        // Clips are returned only when the state is Success. Placeholder rows are skipped, and any
        // other state gives an empty list.
        return (liveState.value as? Success)?.value?.list?.map {
            (it as? ChannelClipUiModel.ClipItem)?.clip
        }?.filterNotNull() ?: emptyList()
    }

    fun setChannelId(channelId: String) {
        this.channelId = channelId
    }

    fun updateClip(updatedClip: AtomicClip) {
        val currentState = viewStateFlow.value
        // Updates apply only to a Success state; in any other state the event is dropped. Every
        // row carrying the clip's id is replaced, and a clip that is not in the list leaves the
        // rows as they were.
        if (currentState is Success) {
            val currentPaginateData = currentState.value

            val currentClips = currentPaginateData.list.toMutableList()
            currentClips.indices.forEach { index ->
                if (currentClips[index].id == updatedClip.id) {
                    currentClips[index] = ChannelClipUiModel.ClipItem(updatedClip)
                }
            }

            viewStateFlow.update {
                currentPaginateData.copy(list = currentClips)
            }
        }
    }
}
