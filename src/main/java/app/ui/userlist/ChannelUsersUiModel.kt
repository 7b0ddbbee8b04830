/*
 * Holds screen state for the channel user list: all and search-filtered rows, search mode,
 * separate paging flags, and `hasFollowedCreator`.
 */
package app.ui.userlist

data class ChannelUsersUiModel(
    val users: List<UserListItem> = emptyList(),
    val filteredUsers: List<UserListItem> = emptyList(),
    val inSearchMode: Boolean = false,
    val hasMore: Boolean = false,
    val hasSearchMore: Boolean = false,
    val hasFollowedCreator: Boolean = false
)
