/*
 * Builds the member list without the first user item that matches the predicate; entries that are
 * not user items are never tested.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.ChannelUsersUiModel
import app.ui.userlist.UserListItem

internal suspend fun ChannelUsersUiModel.internalRemoveUser(predicate: (UserListItem.UserItem) -> Boolean): List<UserListItem> {
    val positionToSkip =
        users.indexOfFirst { userListItem -> userListItem is UserListItem.UserItem && predicate.invoke(userListItem) }

    // With no match, the original list is returned unchanged.
    if (positionToSkip == -1) return users

    val newList = users.toMutableList()
    newList.removeAt(positionToSkip)
    return newList
}
