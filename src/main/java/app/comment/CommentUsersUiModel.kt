/*
 * Holds a page of comment users and whether more can be loaded.
 */
package app.comment

data class CommentUsersUiModel(
    val users: List<UserItem>,
    val hasMore: Boolean
)
