/*
 * User actions that the channel search list reports to its owner, with positions taken from the
 * controller's row indexes.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.mychannel

sealed class MyChannelAction {
    data class SubscribeChannel(val channelId: String, val isSubscribed: Boolean, val position: Int) : MyChannelAction()
    data class ChannelClicked(val channelId: String, val position: Int) : MyChannelAction()
    object ChannelInfoClicked : MyChannelAction()
    object SeeMoreClicked : MyChannelAction()
    object OwnChannelInfoClicked : MyChannelAction()
}
