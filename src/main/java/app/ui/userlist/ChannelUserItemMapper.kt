/*
 * Turns a channel's users into a flat list of user rows with role section headers for a channel
 * user list. `buildUserItems` maps domain users to rows, deciding follow and more-option
 * visibility from the logged-in user and the viewer's channel role. It then appends these rows to
 * previously loaded items and inserts only the headers that are still missing. `addRoleHeaders`
 * instead rebuilds the headers from scratch: it strips the existing headers, sorts the rows by
 * role, and puts each header back. `createUserItem` builds the owner's row that `buildUserItems`
 * places under the creator header.
 */
package app.ui.userlist

import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.model.IxdenexUser

class ChannelUserItemMapper(private val loggedInUser: IxdenexUser?) : UserItemMapper {
    /**
     * Orders rows by the `ChannelRoles` enum's declaration order. Because `sortedWith` is stable,
     * users with the same role keep their incoming order.
     */
    class RoleComparator : Comparator<UserListItem.UserItem> {
        override fun compare(left: UserListItem.UserItem, right: UserListItem.UserItem): Int {
            return (left.role compareTo right.role)
        }
    }

    private fun isCollaboratorHeader(item: UserListItem): Boolean {
        return item is UserListItem.CollaboratorHeader
    }

    private fun isMemberHeader(item: UserListItem): Boolean {
        return item is UserListItem.MemberHeader
    }

    private fun isCreatorHeader(item: UserListItem): Boolean {
        return item is UserListItem.CreatorHeader
    }

    override fun addRoleHeaders(userItems: List<UserListItem>): List<UserListItem> {
        // Old headers are removed first, so calling this repeatedly on its own output never
        // duplicates them.
        val items = userItems.toMutableList()
        items.removeAll { isCollaboratorHeader(it) }
        items.removeAll { isMemberHeader(it) }
        items.removeAll { isCreatorHeader(it) }

        val sorted = items.filterIsInstance<UserListItem.UserItem>()
            .sortedWith(RoleComparator()).toMutableList<UserListItem>()

        // Each header goes right before the first user holding that role
        var index = sorted.indexOfFirst { it is UserListItem.UserItem && it.role == ChannelRoles.CREATOR }
        if (index != -1) {
            sorted.add(index, UserListItem.CreatorHeader)
        }
        // The index is searched again after each insert because the earlier header shifts later
        // rows. For example, [creator, collaborator, member] becomes [CreatorHeader, creator,
        // collaborator, member], so the collaborator is now at 2.
        index = sorted.indexOfFirst { it is UserListItem.UserItem && it.role == ChannelRoles.COLLABORATOR }
        if (index != -1) {
            sorted.add(index, UserListItem.CollaboratorHeader)
        }
        index = sorted.indexOfFirst { it is UserListItem.UserItem && it.role == ChannelRoles.MEMBER }
        if (index != -1) {
            sorted.add(index, UserListItem.MemberHeader)
        }
        return sorted
    }

    override fun buildUserItems(
        channel: UGChannel,
        forceDontShowOptionButtons: Boolean,
        addHeaders: Boolean,
        previousItems: List<UserListItem>,
        users: List<User>
    ): List<UserListItem> {
        val loggedInRole = channel.role
        val owner = channel.owner
        // Users without a username or channel role are dropped. This makes the `!!` on `username`
        // below non-throwing.
        val userItems = users.filter { it.username != null && it.channelRole != null }.map {
            val displayName = if (it.name.isEmpty()) it.username!! else it.name
            val id = it.id
            val avatarUrl = it.imageUrl
            val username = it.username!!
            val isVerified = it.isVerified
            // The follow button is hidden on the viewer's own row. With no logged-in user, the
            // comparison is null against a non-null username, so the button shows.
            val shouldShowFollowButton =
                !forceDontShowOptionButtons && loggedInUser?.username != it.username
            // The more-option menu appears only when the viewer's channel role tag equals the
            // creator tag, and never on the viewer's own row.
            val shouldShowMoreOption =
                !forceDontShowOptionButtons && loggedInRole == ChannelRoles.CREATOR.tag && loggedInUser?.username != it.username
            val isFollowing = it.isFollowing
            // Falls back to the creator when the tag matches no ChannelRoles entry, like
            // createUserItem.
            val role = ChannelRoles.values().firstOrNull { x -> x.tag == it.channelRole } ?: ChannelRoles.CREATOR
            UserListItem.UserItem(
                id = id,
                avatarUrl = avatarUrl,
                username = username,
                displayName = displayName,
                isVerified = isVerified,
                isFollowing = isFollowing,
                shouldShowFollowButton = shouldShowFollowButton,
                shouldShowMoreOption = shouldShowMoreOption,
                role = role
            )
        }
        // Headers already present in `previousItems` are kept, so the checks below add only the
        // ones that are absent.
        val userList = (previousItems + userItems).toMutableList()
        if (addHeaders) {
            // On later pages the list already starts with `CreatorHeader`, so the owner's row is
            // prepended only once.
            if (owner != null && userList.firstOrNull() !is UserListItem.CreatorHeader) {
                userList.add(0, UserListItem.CreatorHeader)
                userList.add(
                    1, createUserItem(
                        channelRole = if (forceDontShowOptionButtons) null else channel.role,
                        forceDontShowFollowButton = forceDontShowOptionButtons,
                        user = owner
                    )
                )
            }
            // These lines do not sort; each header lands before the first matching row wherever
            // that row currently sits.
            if (userList.indexOf(UserListItem.CollaboratorHeader) == -1) {
                val index = userList.indexOfFirst { it is UserListItem.UserItem && it.role == ChannelRoles.COLLABORATOR }
                if (index != -1) {
                    userList.add(index, UserListItem.CollaboratorHeader)
                }
            }
            if (userList.indexOf(UserListItem.MemberHeader) == -1) {
                val index = userList.indexOfFirst { it is UserListItem.UserItem && it.role == ChannelRoles.MEMBER }
                if (index != -1) {
                    userList.add(index, UserListItem.MemberHeader)
                }
            }
        }
        return userList
    }

    /**
     * Builds one row without filtering. A missing username becomes "", and the display name falls
     * back from name to username to "". More options are gated only by `channelRole`, so callers
     * pass null to suppress them.
     */
    fun createUserItem(
        channelRole: String?,
        forceDontShowFollowButton: Boolean,
        user: User
    ): UserListItem.UserItem {
        val name = if (user.name.isEmpty()) user.username ?: "" else user.name
        return UserListItem.UserItem(
            id = user.id,
            avatarUrl = user.imageUrl,
            username = user.username ?: "",
            displayName = name,
            isVerified = user.isVerified,
            isFollowing = user.isFollowing,
            shouldShowFollowButton = !forceDontShowFollowButton && loggedInUser?.username != user.username,
            shouldShowMoreOption = channelRole == ChannelRoles.CREATOR.tag && loggedInUser?.username != user.username,
            // Users without a known role are treated as the creator
            role = ChannelRoles.values().firstOrNull { it.tag == user.channelRole } ?: ChannelRoles.CREATOR
        )
    }
}
