/*
 * Copies the previous channel state, replacing the channel list and forcing fromSubscribed to
 * true. Errors, paging and search flags keep their previous values.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannel
import channels.UserChannelUiModel

class LeftChannelsSubscribedState(
    private val previousValue: UserChannelUiModel,
    private val mutableList: List<MyChannel>
) :
    () -> UserChannelUiModel {
    override fun invoke(): UserChannelUiModel {
        return previousValue.copy(channels = mutableList, fromSubscribed = true)
    }
}
