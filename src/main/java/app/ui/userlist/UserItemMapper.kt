/*
 * Contract for building user list rows. With the defaults, a first-page call needs only the
 * channel and users; it shows buttons, adds headers, and starts from no previous items.
 */
package app.ui.userlist

import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.user.User

interface UserItemMapper {
    fun buildUserItems(
        channel: UGChannel,
        forceDontShowOptionButtons: Boolean = false,
        addHeaders: Boolean = true,
        previousItems: List<UserListItem> = emptyList(),
        users: List<User>
    ): List<UserListItem>

    fun addRoleHeaders(userItems: List<UserListItem>): List<UserListItem>
}
