/*
 * Produces a copy of the captured model with only the followed-creator flag set to the given
 * value.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.ChannelUsersUiModel

internal class UpdateCreatorFollowedStatus(
    private val previousValue: ChannelUsersUiModel,
    private val isFollowed: Boolean
) : () -> ChannelUsersUiModel {
    override fun invoke(): ChannelUsersUiModel = previousValue.copy(
        hasFollowedCreator = isFollowed
    )
}
