/*
 * When invoked, returns a copy of the previous ChannelUsersUiModel in which only users is replaced
 * by the given list.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.UserListItem
import app.ui.userlist.ChannelUsersUiModel

internal class UpdateFollowStatusOfStateProvider(
    private val previousValue: ChannelUsersUiModel,
    private val userList: List<UserListItem>
) : () -> ChannelUsersUiModel {
    override fun invoke(): ChannelUsersUiModel {
        return previousValue.copy(
            users = userList
        )
    }
}
