/*
 * Swaps only the channels of previousValue for mutableList, so the errors, hasMore and the other
 * flags stay as they were.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannel
import channels.UserChannelUiModel

private class UpdatedTheCollabStatusLambda(
    private val previousValue: UserChannelUiModel,
    private val mutableList: List<MyChannel>
) : () -> UserChannelUiModel {
    override fun invoke(): UserChannelUiModel =
        previousValue.copy(channels = mutableList)
}
