/*
 * Converts domain User objects into UserFollowItem rows, filling in null fields and flagging the
 * signed-in user by username.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.domain.entity.social.user.User

fun toUserFollowItem(user: User): UserFollowItem {
    // A null username falls back to name, and a null imageUrl becomes an empty string.
    return UserFollowItem(
            id = user.id,
            username = user.username ?: user.name,
            name = user.name,
            isVerified = user.isVerified,
            imageUrl = user.imageUrl ?: "",
            isFollowing = user.isFollowing,
            isOwnUser = isCurrentUser(user.username ?: "")
    )
}

fun toUserFollowItems(users: List<User>): List<UserFollowItem> {
    return users.map { toUserFollowItem(it) }
}

/**
 * Reads getCurrentUser() on every call; with no current user the result is false.
 */
fun isCurrentUser(name: String): Boolean {
    val user = getCurrentUser()
    return if (user != null) {
        user.username == name
    } else false
}
