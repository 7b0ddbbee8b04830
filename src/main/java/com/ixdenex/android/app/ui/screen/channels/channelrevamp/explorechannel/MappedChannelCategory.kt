/*
 * Converts a UGChannel list to ExploreChannelData with the view model's mapper, running the
 * mapping on the background dispatcher while the caller suspends.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import kotlinx.coroutines.withContext

internal suspend inline fun ExploreChannelViewModel.mapCategoryChannel(
    list: List<UGChannel>
): List<ExploreChannelData> {
    return withContext(dispatcherProvider.background()) {
        mapper.toExploreChannelDataList(list)
    }
}
