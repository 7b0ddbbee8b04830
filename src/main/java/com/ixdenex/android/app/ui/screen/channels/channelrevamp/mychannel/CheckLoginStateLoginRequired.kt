/*
 * Same empty channel state as the logged-in variant, except its single error is built from code 1
 * instead of 0.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannelError
import channels.UserChannelUiModel

object CheckLoginStateLoginRequired : () -> UserChannelUiModel {
    override fun invoke(): UserChannelUiModel = UserChannelUiModel(
        channelErrorList = listOf(MyChannelError(1)),
        channels = emptyList(),
        hasMore = false,
        isSearch = false,
        fromSubscribed = false
    )
}
