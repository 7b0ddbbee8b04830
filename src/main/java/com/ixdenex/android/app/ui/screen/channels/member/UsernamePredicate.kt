/*
 * Matches a user item whose username equals the given username, compared case-sensitively.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import app.ui.userlist.UserListItem

internal class UsernamePredicate(
    private val username: String
) : (UserListItem.UserItem) -> Boolean {
    override fun invoke(it: UserListItem.UserItem): Boolean = it.username == username
}
