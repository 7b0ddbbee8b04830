/*
 * Returns previousValue with channelList as its channels, the errors cleared, and fromSubscribed
 * and hasMore both set to true; every other field carries over through copy.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannel
import channels.UserChannelUiModel

private class UpdatedJoinedChannelLambda(
    private val previousValue: UserChannelUiModel,
    private val channelList: ArrayList<MyChannel>
) : () -> UserChannelUiModel {
    override fun invoke(): UserChannelUiModel =
        previousValue.copy(channels = channelList,
            channelErrorList = emptyList(),
            fromSubscribed = true,
            hasMore = true)
}
