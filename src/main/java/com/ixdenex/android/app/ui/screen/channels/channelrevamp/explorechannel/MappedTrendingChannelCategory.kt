/*
 * Maps trending UGChannel items to ExploreChannelData with the same mapper call as the other
 * category mappers, running it on the background dispatcher.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import kotlinx.coroutines.withContext

internal suspend inline fun ExploreChannelViewModel.mapTrendingCategoryChannel(
    list: List<UGChannel>
): List<ExploreChannelData> {
    return withContext(dispatcherProvider.background()) {
        mapper.toExploreChannelDataList(list)
    }
}
