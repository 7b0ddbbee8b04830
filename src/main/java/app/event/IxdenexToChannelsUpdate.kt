package app.event

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * @param channelsAdded channels added
 * @param channelsRemoved channels removed
 * @param feedData feed data of the ixdenex
 */
data class IxdenexToChannelsUpdate(
    val channelsAdded: List<UGChannel>,
    val channelsRemoved: List<UGChannel>,
    val feedData: FeedVideoUiModel
)
