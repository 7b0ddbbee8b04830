/*
 * Builds the logout UserChannelUiModel: one MyChannelError built from 0, an empty channel list,
 * and hasMore, isSearch and fromSubscribed all false.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannelError
import channels.UserChannelUiModel

private object LogoutStateLambda : () -> UserChannelUiModel {
    override fun invoke(): UserChannelUiModel = UserChannelUiModel(
        channelErrorList = listOf(MyChannelError(0)),
        channels = emptyList(),
        hasMore = false,
        isSearch = false,
        fromSubscribed = false
    )
}
