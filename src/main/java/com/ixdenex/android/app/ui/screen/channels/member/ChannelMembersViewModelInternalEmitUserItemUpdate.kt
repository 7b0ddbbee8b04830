/*
 * Swaps an updated user item into the view state, trying the search results first and then the
 * full member list.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.ChannelUsersUiModel
import app.ui.userlist.UserListItem

private suspend fun ChannelMembersViewModel.internalEmitUserItemUpdate(
    previousValue: ChannelUsersUiModel,
    userItem: UserListItem.UserItem
) {
    if (previousValue.filteredUsers.isNotEmpty()) {
        val (newUsers, didReplace) = previousValue.filteredUsers.replaceUserItem(userItem)
        if (didReplace) {
            this.viewState.update { previousValue.copy(filteredUsers = newUsers) }
            // Stop here so that only the list that held the item changes.
            return
        }
    }
    val (newUsers, didReplace) = previousValue.users.replaceUserItem(userItem)
    if (didReplace) {
        this.viewState.update { previousValue.copy(users = newUsers) }
    }
}
