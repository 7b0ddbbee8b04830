package com.ixdenex.android.app.data.event.rx

import com.ixdenex.android.domain.entity.social.user.User

/**
 * Messaging model for users that need to be synced across the various user lists.
 */
data class UserListUpdate(
    /**
     * The [User] model that is being modified.
     */
    val subjectUser: User,
    val viewedUser: User?,
    val viewingUser: User?,
    val type: Type
) {
    /**
     * The follow-state change applied to subjectUser that the user lists must sync.
     */
    enum class Type {
        FOLLOW, UNFOLLOW
    }
}
