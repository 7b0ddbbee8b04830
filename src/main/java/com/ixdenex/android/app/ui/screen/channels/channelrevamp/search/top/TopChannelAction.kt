/*
 * Lists the actions the top channel search screen can send. Each case carries only the data needed
 * to handle it, such as channel ids, list positions and the current subscription flag.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem

sealed class TopChannelAction {
    /**
     * If not given, saveRecent is false and title is an empty string.
     */
    data class ChannelClicked(val channel: ChannelSearchItem, val position: Int, val saveRecent: Boolean = false, val title: String = "") : TopChannelAction()
    data class RemoveRecent(val channelId: String) : TopChannelAction()
    data class SubscribeSearchResultChannel(val channelId: String, val position: Int, val isSubscribed: Boolean) : TopChannelAction()
    data class SubscribeRecommendedChannel(val channelId: String, val position: Int, val isSubscribed: Boolean) : TopChannelAction()
    object ClearRecent : TopChannelAction()
    object ClearSearch : TopChannelAction()
    object Refresh : TopChannelAction()
}
