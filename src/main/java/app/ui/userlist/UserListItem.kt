/*
 * Rows of a user list: a user row carrying display data, button visibility and its role, plus
 * three singleton role headers. Being objects, headers compare equal only to themselves, which the
 * mapper's `indexOf` and type checks depend on.
 */
package app.ui.userlist

import com.ixdenex.android.domain.entity.social.channels.ChannelRoles

sealed class UserListItem {
    data class UserItem(
        val id: String,
        val avatarUrl: String?,
        val username: String,
        val displayName: String,
        val isVerified: Boolean,
        val isFollowing: Boolean,
        val shouldShowFollowButton: Boolean,
        val shouldShowMoreOption: Boolean,
        val role: ChannelRoles
    ) : UserListItem()

    object MemberHeader : UserListItem()
    object CollaboratorHeader : UserListItem()
    object CreatorHeader : UserListItem()
}
