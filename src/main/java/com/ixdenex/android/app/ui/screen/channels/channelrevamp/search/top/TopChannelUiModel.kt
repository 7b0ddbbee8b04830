/*
 * Holds the state of the top channel search screen: the optional recent, search result and
 * recommended sections, the current query, and whether more results or recommended channels exist,
 * with a next URL for recommended ones.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelInfo
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSection

data class TopChannelUiModel(
    val recentChannelSection: ChannelSection?,
    val createChannel: ChannelInfo? = null,
    val searchQuery: String,
    val searchResultSection: ChannelSection?,
    val hasMoreSearchResult: Boolean,
    val recommendedChannelSection: ChannelSection?,
    val hasMoreRecommendedChannels: Boolean,
    val recommendedChannelsNextUrl: String?,
)
