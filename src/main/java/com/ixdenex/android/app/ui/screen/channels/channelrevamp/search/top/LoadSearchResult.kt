/*
 * Loads one page of channel search results for the view model's current query and writes it into
 * stateFlow. A refresh replaces the whole state, and a later page is appended to it. Recommended
 * channels are fetched only when the search reports no further pages, so the recommended section
 * appears after the last search page. Cancellation is rethrown. Any other failure marks the screen
 * failed on a refresh, and while paging it is reported through applyStateUpdate as an action
 * error.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSection
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels
import com.ixdenex.android.domain.usecase.social.channels.searchChannels
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun TopChannelSearchViewModel.loadSearchResult(loadFromStart: Boolean) {
    val user = getCurrentUser()
    val action: LoadListAction
    if (loadFromStart) {
        // Only a refresh shows the loading state; paging leaves the current content in place while
        // the next page loads.
        stateFlow.setLoading()
        action = LoadListAction.REFRESH
    } else {
        action = LoadListAction.MORE
    }
    try {
        // A blank query such as "  " skips the use case and counts as a final empty page, so
        // recommendations are fetched next.
        val (searchResult, hasMoreResults) = if (query.isBlank()) {
            Pair(emptyList(), false)
        } else {
            searchChannels(
                useCase = searchChannels,
                userId = user?.id.orEmpty(),
                query = query,
                requestType = SearchChannels.RequestType.ALL_CHANNELS,
                loadListAction = action
            )
        }

        // Recommended channels are only fetched once the search results are exhausted.
        val recommendedNextUrl: String?
        val recommendedChannelSection: ChannelSection?
        if (hasMoreResults) {
            // While more search pages remain, a paged update also sets the recommended section to
            // null, replacing whatever was shown before.
            recommendedNextUrl = null
            recommendedChannelSection = null
        } else {
            val recommendedResult = fetchRecommendedChannels()
            recommendedNextUrl = recommendedResult.nextItemListUrl
            recommendedChannelSection = channelSearchMapper.createRecommendedSection(recommendedResult.items)
        }
        // A null or empty next URL, or one of only spaces, means there are no more recommended
        // pages to request.
        val hasMoreRecommendedChannels = !recommendedNextUrl.isNullOrBlank()

        val updatedState = when {
            loadFromStart -> {
                val searchResultSection = channelSearchMapper.createChannelSection(searchResult, query)
                setInitialLoaded(true)
                TopChannelUiModel(
                    null,
                    channelSearchMapper.createSearchResultSummary(searchResultSection.channels.size),
                    searchQuery = query,
                    searchResultSection = searchResultSection,
                    hasMoreSearchResult = hasMoreResults,
                    recommendedChannelSection = recommendedChannelSection,
                    hasMoreRecommendedChannels = hasMoreRecommendedChannels,
                    recommendedChannelsNextUrl = recommendedNextUrl
                )
            }
            else -> {
                // Paging requires an earlier refresh to have stored data; if none exists, the
                // exception from !! is caught below and reported as an action error.
                val currentState = stateFlow.value.data!!
                // New items are mapped with monitor rather than createChannelSection, and if
                // searchResultSection is null, ?.copy keeps it null, so the new items are not
                // added.
                val mappedSearchResult = channelSearchMapper.monitor(searchResult)
                currentState.copy(
                    searchResultSection = currentState.searchResultSection?.copy(
                        channels = currentState.searchResultSection.channels + mappedSearchResult
                    ),
                    hasMoreSearchResult = hasMoreResults,
                    recommendedChannelSection = recommendedChannelSection,
                    hasMoreRecommendedChannels = hasMoreRecommendedChannels,
                    recommendedChannelsNextUrl = recommendedNextUrl
                )
            }
        }

        stateFlow.update { updatedState }
    } catch (ex: CancellationException) {
        // Rethrown so that coroutine cancellation is not handled as a load failure by the
        // Throwable branch below.
        throw ex
    } catch (ex: Throwable) {
        when {
            loadFromStart -> {
                stateFlow.fail(ex)
            }
            else -> applyStateUpdate { ChannelActionResult.Error(ex) }
        }
    }
}
