/*
 * Maps for-you UGChannel items to ExploreChannelData on the background dispatcher. The body is the
 * same as mapCategoryChannel and calls the same mapper method.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import kotlinx.coroutines.withContext

internal suspend inline fun ExploreChannelViewModel.mapForYouCategoryChannel(
    list: List<UGChannel>
): List<ExploreChannelData> {
    return withContext(dispatcherProvider.background()) {
        mapper.toExploreChannelDataList(list)
    }
}
