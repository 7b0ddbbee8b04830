package com.ixdenex.android.app.ui.screen.channels.member

import com.ixdenex.android.app.ui.screen.channels.member.data.ChannelUserItem
import app.ui.userlist.ChannelUsersUiModel
import kotlin.jvm.functions.Function0

internal class UpdateFollowStatusOfStateProvider(
    private val previousValue: ChannelUsersUiModel,
    private val userList: List<ChannelUserItem>
) : Function0<ChannelUsersUiModel> {
    /**
     * Keeps every other field of the previous state and replaces only the users list with
     * userList.
     */
    override fun invoke(): ChannelUsersUiModel {
        return previousValue.copy(
            users = userList
        )
    }
}
