package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.entity.social.channels.ChannelData

/**
 * Function that joins the channel, or asks to leave it when already joined
 */
internal class PerformJoinAction(
    private val isJoined: Boolean,
    private val fragment: MyChannelFragment,
    private val data: ChannelData,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // A joined channel gets a leave confirmation rather than leaving at once. Joining shows
        // the loading dialog before the request starts.
        if (isJoined) {
            fragment.showLeaveChannelDialog(data, position)
        } else {
            fragment.displayLoadingDialog()
            fragment.viewModel.joinChannel(data, position)
        }
    }
}
