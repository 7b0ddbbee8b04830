/*
 * Returns the captured model unchanged on every call, wrapped behind a function.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.ChannelUsersUiModel

internal class UpdatedStateProvider(
    private val updatedState: ChannelUsersUiModel
) : () -> ChannelUsersUiModel {
    override fun invoke(): ChannelUsersUiModel = updatedState
}
