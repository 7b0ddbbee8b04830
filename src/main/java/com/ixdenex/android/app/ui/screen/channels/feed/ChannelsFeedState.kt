/*
 * Sealed set of channel feed states: four singletons without data, plus update results and errors
 * that carry data.
 */
package com.ixdenex.android.app.ui.screen.channels.feed

import com.ixdenex.android.domain.entity.social.channels.UGChannel

sealed class ChannelsFeedState {
    object Loading : ChannelsFeedState()
    object Refreshing : ChannelsFeedState()
    object Idle : ChannelsFeedState()
    object Empty : ChannelsFeedState()
    data class IxdenexUpdated(val channelsAdded: List<UGChannel>, val channelsRemoved: List<UGChannel>) : ChannelsFeedState()
    /**
     * Update failures and load-more failures are separate types, and each holds its cause.
     */
    data class IxdenexUpdateFailed(val t: Throwable) : ChannelsFeedState()
    data class LoadMoreError(val t: Throwable) : ChannelsFeedState()
}
