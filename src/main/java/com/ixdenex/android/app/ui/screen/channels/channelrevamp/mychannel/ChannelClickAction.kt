package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.component.metrics.Source

/**
 * The function to perform navigation when channel view is clicked in the list
 */
internal class ChannelClickAction(
    private val fragment: MyChannelFragment
) : (String, Int) -> Unit {
    override fun invoke(id: String, position: Int) {
        // Passes the position through unchanged, unlike the recommended list, which subtracts one.
        fragment.gotoChannel(id, position, Source.ChannelSection.MyChannel)
    }
}
