/*
 * Yields previousValue with list as the channel list, the error list emptied, and hasMore and
 * fromSubscribed forced to true, which is the same state the join update produces.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannel
import channels.UserChannelUiModel

private class UpdatedLeaveChannelLambda(
    private val previousValue: UserChannelUiModel,
    private val list: List<MyChannel>
) : () -> UserChannelUiModel {
    override fun invoke(): UserChannelUiModel =
        previousValue.copy(
            channels = list,
            channelErrorList = emptyList(),
            hasMore = true,
            fromSubscribed = true
        )
}
