/*
 * Builds the next YouMayAlsoLikeUiModel for MyChannelViewModel: REFRESH loads the first page and
 * rebuilds the list, MORE appends the next page to the list already in viewState, and any other
 * action returns an empty model. The list runs HeaderTitle, then the loaded channels, then a
 * SeeMoreResult marker only while the use case returns a next URL. That URL is stored so the
 * following MORE call can use it.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.HeaderTitle
import com.ixdenex.android.domain.entity.social.channels.SeeMoreResult

private suspend fun MyChannelViewModel.loadYouMayAlsoLikeState(
    loadAction: LoadListAction
) = when (loadAction) {
    LoadListAction.REFRESH -> {
        val pair = youMayKnowUseCase.loadChannelData(null, loadAction)
        val seeMoreResult =
            if (pair.second != null) listOf(SeeMoreResult) else emptyList()
        YouMayAlsoLikeUiModel(
            channels = listOf(HeaderTitle) + pair.first + seeMoreResult,
            hasMore = pair.second != null,
            nextUrl = pair.second
        )
    }

    LoadListAction.MORE -> {
        val previous = viewState.value.youMayAlsoLike
        // When no list has been loaded yet, this yields null, so MORE has nothing to append to.
        previous?.let {
            val nextUrl = previous.nextUrl
            // Without a next page URL there is nothing more to load
            if (nextUrl.isNullOrBlank()) {
                previous
            } else {
                val pair = youMayKnowUseCase.loadChannelData(nextUrl, loadAction)
                val seeMoreResult =
                    if (pair.second != null) listOf(SeeMoreResult) else emptyList()
                previous.copy(
                    channels = (previous.channels?.let { channels -> removeSeeMore(channels) }
                        ?: emptyList()) + pair.first + seeMoreResult,
                    hasMore = pair.second != null,
                    nextUrl = pair.second
                )
            }
        }
    }

    else -> {
        YouMayAlsoLikeUiModel()
    }
}
