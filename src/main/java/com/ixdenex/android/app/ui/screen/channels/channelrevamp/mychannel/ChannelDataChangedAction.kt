package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannel

/**
 * Function to select the given channel and show the share sheet for it
 */
internal class ChannelDataChangedAction(
    private val fragment: MyChannelFragment
) : (MyChannel) -> Unit {
    override fun invoke(channel: MyChannel) {
        // Updates the channel info and selection before the share sheet opens for that same
        // channel.
        fragment.channelInfo = channel
        fragment.viewModel.setSelectedChannel(channel)
        fragment.showShareSheet(channel)
    }
}
