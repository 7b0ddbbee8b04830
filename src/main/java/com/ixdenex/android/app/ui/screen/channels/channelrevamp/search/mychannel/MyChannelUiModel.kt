/*
 * Holds the state for the my-channel search list: three optional channel sections, each paired
 * with a flag saying whether more items exist, optional create-channel and login entries, the
 * current query and the next recommendations URL.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.mychannel

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelInfo
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSection

data class MyChannelUiModel(
    val myChannelSection: ChannelSection?,
    val hasMoreMyChannels: Boolean,
    val createChannel: ChannelInfo? = null,
    val needLogin: ChannelInfo? = null,
    val searchQuery: String,
    val searchResultSection: ChannelSection?,
    val hasMoreSearchResult: Boolean,
    val recommendedChannelSection: ChannelSection?,
    val hasMoreRecommendedChannels: Boolean,
    val recommendedChannelsNextUrl: String?
)
