/*
 * One user row ready for display, as built by CommentUserMapper.
 */
package app.comment

data class UserItem(
    val id: String,
    val avatarUrl: String?,
    val username: String,
    val displayName: String,
    val isVerified: Boolean,
    val isFollowing: Boolean,
    val shouldShowFollowButton: Boolean
)
