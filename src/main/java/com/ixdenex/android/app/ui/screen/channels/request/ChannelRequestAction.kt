/*
 * Holds the three user actions on a channel request row, each carrying the request's UI model.
 */
package com.ixdenex.android.app.ui.screen.channels.request

sealed class ChannelRequestAction {
    data class Accept(val data: ChannelRequestUiModel) : ChannelRequestAction()
    data class Decline(val data: ChannelRequestUiModel) : ChannelRequestAction()
    data class ProfileClicked(val data: ChannelRequestUiModel) : ChannelRequestAction()
}
