/*
 * Selects the user item whose id equals the stored user id.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.UserListItem

internal class RemoveUserIdPredicate(
    private val userId: String
) : (UserListItem.UserItem) -> Boolean {
    override fun invoke(it: UserListItem.UserItem): Boolean = it.id == userId
}
