/*
 * Loads a channel's content list page by page into a view-state flow, places native ads among the
 * items, and keeps the list in step with global block, delete and login events. getChannelLomotifs
 * chooses REFRESH or MORE from the previous state's nextUrl, fetches a page through the use case,
 * requests one ad per new ad position, and merges it all through the mapper into a
 * ChannelIxdenexUiModel. That model carries the next URL and the last ad index forward to the next
 * page. setChannel has to run before any load, because channelId and channelAdUnitId are lateinit.
 * Block and delete edits only act on a Success state.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.event.IxdenexBlockedEvent
import app.event.IxdenexDeletedEvent
import app.event.UserLoginUpdate
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.ixdenex.android.app.data.util.IxdenexInfoBuffer
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.channels.main.LiveStreamOpenEvent
import com.ixdenex.android.component.ads.Ads
import com.ixdenex.android.component.ads.buildAdPositions
import com.ixdenex.android.component.ads.nextAdPositions
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.usecase.social.channels.ChannelIxdenexInfoUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import analytics.Analytics
import tracking.AdMetric
import tracking.adTracker
import ads.AdPlacement
import ads.AdPlacementLoader
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dispatchers.DispatcherProvider

@HiltViewModel
class ChannelLomotifsViewModel @Inject constructor(
    private val getChannelLomotifsUseCase: ChannelIxdenexInfoUseCase,
    private val dataHandler: IxdenexInfoBuffer,
    private val dispatcherProvider: DispatcherProvider,
    private val mapper: ChannelContentMerger
) : BaseViewModel<IxdenexEvent>() {

    /**
     * Set only by setChannel, and reading it before then throws, so a load started by a login
     * event before setChannel would fail.
     */
    private lateinit var channelId: String

    private lateinit var channelAdUnitId: String
    /**
     * Holds the next-page URL from the latest load and is passed along in the NavigateToFeed
     * effect.
     */
    private var nextPageUrl: String? = null

    private val stateFlow = MutableViewStateFlow<ChannelIxdenexUiModel>()
    val stateLiveData: LiveData<ViewState<ChannelIxdenexUiModel>> = stateFlow.asLiveData()

    // Ad placement rules for the channel grid
    val adPlacements: AdPlacement by lazy {
        // Thanks to lazy, the placement is loaded once, on first access, which is the first ad
        // position calculation.
        AdPlacementLoader().loadPlacement(AdPlacementLoader.AdPositionKey.ChannelGridPosition)
    }

    /**
     * These collectors run in viewModelScope, so they stop when the ViewModel is cleared.
     */
    init {
        GlobalEventBus.listen(IxdenexBlockedEvent::class.java)
            .onEach { event ->
                blockIxdenex(event.ixdenexId)
            }.launchIn(viewModelScope)

        GlobalEventBus.listen(IxdenexDeletedEvent::class.java)
            .onEach { event ->
                deleteIxdenex(event.ixdenexId)
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(UserLoginUpdate::class.java)
            .onEach {
                // Because forceRefresh is false, a login change appends the next page (MORE) when
                // the current state still has a nextUrl, and reloads from scratch only when it
                // does not.
                getChannelLomotifs(false)
            }.launchIn(viewModelScope)
    }

    /**
     * When no user is logged in, the state fails with SessionExpireException and the block never
     * runs, so no request is made.
     */
    private fun runIfSessionValid(block: () -> Unit) {
        if (!isUserLoggedIn()) {
            stateFlow.fail(SessionExpireException)
            return
        }

        block()
    }

    private fun deleteIxdenex(id: String) {
        updateListAndEmit {
            it.toMutableList().apply {
                // Every item whose contentId matches is removed, not only the first one.
                removeIf { item -> item.contentId == id }
            }
        }
    }

    /**
     * Returns the ad positions for the new page along with the ads fetched for them. Positions are
     * rebuilt from the start on REFRESH and continued from the previous state on MORE.
     */
    private suspend fun getAdListAndIndices(
        ixdenexResult: LoadableItemList<IxdenexInfo>,
        loadAction: LoadListAction,
        previousState: ChannelIxdenexUiModel?
    ): Pair<List<Int>, List<NativeAd>> {
        // New ad loading happens here
        val newAdPositions = if (loadAction == LoadListAction.REFRESH) {
            // Reset scenario
            buildAdPositions(
                contentSize = ixdenexResult.items.size,
                initialIndex = adPlacements.initialPlacement,
                subsequentOffset = adPlacements.subsequentOffset
            )
        } else {
            // Subsequent load scenario
            val initialPosition = previousState?.lastAdIndex ?: 0
            // The displayed size counts the already merged list, ads included. With no previous
            // state, both the size and the last ad index start at 0.
            nextAdPositions(
                displayedContentSize = previousState?.ixdenexUiModelList?.size ?: 0,
                newPageContentSize = ixdenexResult.items.size,
                lastRecordedAdIndex = initialPosition,
                subsequentOffset = adPlacements.subsequentOffset
            )
        }

        // When there are no positions, no ad request is made and no tracker events fire.
        val ads: List<NativeAd> = if (newAdPositions.isEmpty()) {
            emptyList()
        } else {
            try {
                Analytics.adTracker
                    .onRequested(
                        AdMetric.Native(
                            Source.AdLocation.ChannelGrid, newAdPositions.size
                        )
                    )
                // Using custom ad options
                val options = NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build()
                // Asks for as many ads as there are positions. onLoaded reports the count actually
                // returned, which can be smaller.
                Ads.fetch(channelAdUnitId, newAdPositions.size, options).also { loadedAds ->
                    Analytics.adTracker
                        .onLoaded(
                            AdMetric.Native(
                                Source.AdLocation.ChannelGrid, loadedAds.size
                            )
                        )
                }
            } catch (e: Throwable) {
                // Any failure while fetching ads leaves this page with no ads, so the ixdenex load
                // itself still succeeds.
                emptyList()
            }
        }

        // Ad positions are only returned when ads were actually loaded
        return newAdPositions.takeIf { ads.isNotEmpty() }.orEmpty() to ads
    }

    /**
     * Does nothing unless the current state is Success, so events that arrive before the first
     * load or after a failure are dropped.
     */
    private fun updateListAndEmit(
        listUpdater: (List<ChannelContentItem>) -> List<ChannelContentItem>
    ) {
        val state = stateFlow.value
        if (state is Success<ChannelIxdenexUiModel>) {
            state.value.copy(ixdenexUiModelList = listUpdater(state.value.ixdenexUiModelList)).also {
                stateFlow.update(it)
            }
        }
    }

    private fun blockIxdenex(id: String) {
        updateListAndEmit {
            it.toMutableList().apply {
                // Only the first match is blurred, and only when it is a NormalContentItem. An
                // unknown id leaves the list unchanged but still re-emits it.
                val index = indexOfFirst { item -> item.contentId == id }
                if (index >= 0) {
                    val ixdenex = get(index)
                    if (ixdenex is ChannelContentItem.NormalContentItem) {
                        val newNormalItem = ixdenex.copy(
                            shouldBlur = true, isSensitive = true
                        )
                        set(index, newNormalItem)
                    }
                }
            }
        }
    }

    fun doNavigateToFeed(tappedIxdenex: IxdenexInfo) {
        // Returns without an effect when no loaded value exists yet.
        val state = stateFlow.value.value ?: return
        // Items without a ixdenexInfo are left out of what the feed receives.
        val resultsToLoadInFeed = state.ixdenexUiModelList.mapNotNull { it.ixdenexInfo }
        // The buffer is filled before the effect is emitted, so the items are already in place
        // when navigation is handled.
        dataHandler.addItems(resultsToLoadInFeed)
        emitEffect {
            IxdenexEvent.NavigateToFeed(
                tappedIxdenex.id,
                nextPageUrl
            )
        }
    }

    fun getChannelLomotifs(forceRefresh: Boolean = false) {
        runIfSessionValid {
            viewModelScope.launchAndEmit(
                stateFlow,
                context = dispatcherProvider.io()
            ) { _ ->
                // The previous state is read from the state flow itself
                val previousState = stateFlow.value.value
                // Example: if the previous state has a nextUrl and forceRefresh is false, the
                // action is MORE. On the first load (null state), after the last page (null
                // nextUrl), or on forceRefresh, it is REFRESH.
                val action = if (previousState?.nextUrl != null && !forceRefresh) {
                    LoadListAction.MORE
                } else {
                    LoadListAction.REFRESH
                }
                val lomotifsResult = getChannelLomotifsUseCase.loadLomotifs(channelId, action)
                val (newAdIndices, newAds) = getAdListAndIndices(
                    lomotifsResult,
                    action,
                    previousState
                )
                // A REFRESH merges into an empty list, so earlier items and ads are discarded.
                val lomotifs = mapper.mergeWithAds(
                    newIxdenexList = lomotifsResult.items,
                    existingContentList = if (action == LoadListAction.MORE) {
                        previousState?.ixdenexUiModelList.orEmpty()
                    } else {
                        emptyList()
                    },
                    ads = newAds,
                    adIndices = newAdIndices
                )

                // Only the first item of the page is checked for a live stream.
                if (lomotifsResult.items.isNotEmpty() && lomotifsResult.items[0].isLiveStream) {
                    GlobalEventBus.post(LiveStreamOpenEvent(lomotifsResult.items[0]))
                }
                nextPageUrl = lomotifsResult.nextItemListUrl
                // For example, indices [3, 10] give 10. A page without ads records -1 rather than
                // keeping the earlier index, and the next MORE load then starts from -1.
                val lastAdIndex = newAdIndices.takeIf { it.isNotEmpty() }?.last() ?: -1
                ChannelIxdenexUiModel(
                    ixdenexUiModelList = lomotifs,
                    nextUrl = nextPageUrl,
                    lastAdIndex = lastAdIndex
                )
            }
        }
    }

    fun setChannel(channel: UGChannel, channelAdUnitId: String) {
        // The !! throws if the channel has no id.
        channelId = channel.id!!
        this.channelAdUnitId = channelAdUnitId
    }
}
