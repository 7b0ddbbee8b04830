/*
 * Returns a fresh, empty, non-paged, non-search channel state whose only entry in the error list
 * is built from code 0.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannelError
import channels.UserChannelUiModel

object CheckLoginStateLoggedIn : () -> UserChannelUiModel {
    override fun invoke(): UserChannelUiModel = UserChannelUiModel(
        channelErrorList = listOf(MyChannelError(0)),
        channels = emptyList(),
        hasMore = false,
        isSearch = false,
        fromSubscribed = false
    )

}
