package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.entity.social.channels.ChannelData

/**
 * Member of [MyChannelFragment] that passes a channel item, its position and a flag on to the fragment.
 */
class MyChannelHandleChannelAction(private val fragment: MyChannelFragment): (ChannelData, Int, Boolean) -> Unit {
    override fun invoke(channelData: ChannelData, position: Int, shouldFollow: Boolean) {
        handleChannelAction(channelData, position, shouldFollow)
    }

    /**
     * Passes all three arguments to the fragment unchanged, so invoke() and direct calls behave
     * the same.
     */
    fun handleChannelAction(channelData: ChannelData, position: Int, shouldFollow: Boolean) {
        fragment.performChannelJoinAction(channelData, position, shouldFollow)
    }
}
