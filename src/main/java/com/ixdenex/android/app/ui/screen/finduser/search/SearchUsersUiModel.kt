/*
 * Holds one page of user search results, a flag for whether more pages exist, and an emptiness
 * check derived from the list.
 */
package com.ixdenex.android.app.ui.screen.finduser.search

import com.ixdenex.android.app.ui.screen.finduser.FindUserItem

data class SearchUsersUiModel(
    val searchedUsers: List<FindUserItem.UserItem>,
    val hasMore: Boolean
) {
    val isEmpty: Boolean
        get() = searchedUsers.isEmpty()
}
