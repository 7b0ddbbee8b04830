/*
 * Loads the for-you channels in a coroutine on viewModelScope and merges them into the current
 * view state. REFRESH replaces the header and forYouList, and MORE appends to forYouMoreList. Both
 * paths map the use-case data to ExploreChannelData on the background dispatcher and store
 * hasMore. Any other action does nothing, and a thrown error fails the state flow.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.domain.entity.social.channels.Header
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Load more list based on Call [LoadListAction]
 */
fun ExploreChannelViewModel.getForYouChannels(action: LoadListAction) {
    // Each call launches its own coroutine, so several calls can run at the same time.
    viewModelScope.launch {
        try {
            when (action) {
                LoadListAction.REFRESH -> {
                    // The header list is rebuilt on every refresh, with one entry read from the
                    // string resources.
                    val headers = ArrayList<Header>().apply {
                        add(Header(context.getString(R.string.label_for_you)))
                    }
                    // Splits the result into the page data and the flag saying whether more pages
                    // exist.
                    val (data, hasMore) = forYouChannelUseCase.loadExploreChannels(
                        LoadListAction.REFRESH
                    )
                    // The mapping runs on the background dispatcher, and the coroutine returns to
                    // its own dispatcher before it reads the state.
                    val channelList: List<ExploreChannelData> =
                        withContext(dispatcherProvider.background()) {
                            channelMapper.map(data)
                        }
                    // If the current state holds no value, the loaded page is discarded and the
                    // state is left unchanged.
                    val state = viewStateFlow.value.valueOrNull() ?: return@launch
                    viewStateFlow.update {
                        state.copy(
                            forYouHeaderList = headers,
                            forYouList = channelList,
                            hasMore = hasMore
                        )
                    }
                }
                LoadListAction.MORE -> {
                    val (data, hasMore) = forYouChannelUseCase.loadExploreChannels(
                        LoadListAction.MORE
                    )
                    val channelList: List<ExploreChannelData> =
                        withContext(dispatcherProvider.background()) {
                            channelMapper.map(data)
                        }
                    // Adds the new page to the end of forYouMoreList and treats a missing state or
                    // list as empty. For example, 10 items plus a page of 5 gives 15.
                    val moreList: List<ExploreChannel> =
                        (viewStateFlow.value.valueOrNull()?.forYouMoreList
                            ?: emptyList()) + channelList
                    val state = viewStateFlow.value.valueOrNull() ?: return@launch
                    viewStateFlow.update {
                        state.copy(forYouMoreList = moreList, hasMore = hasMore)
                    }
                }
                else -> {
                }
            }
        } catch (ignored: Throwable) {
            // Errors from the use case or the mapper are stored in the state flow instead of being
            // rethrown.
            viewStateFlow.fail(ignored)
        }
    }
}
