/*
 * Builds a new channel state by copying the previous model with only its channel list replaced.
 * All other fields keep their previous values, including fromSubscribed.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannel
import channels.UserChannelUiModel

class LeftChannelsState(
    private val previousValue: UserChannelUiModel,
    private val mutableList: List<MyChannel>
) :
    () -> UserChannelUiModel {
    override fun invoke(): UserChannelUiModel {
        return previousValue.copy(channels = mutableList)
    }
}
