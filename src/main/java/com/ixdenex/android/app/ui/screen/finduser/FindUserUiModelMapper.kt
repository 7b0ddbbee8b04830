/*
 * Turns ACUser lists into display-ready user rows. The injected list mapper first converts them to
 * User objects. Each user is then given a placeholder color picked by its list position, formatted
 * username and count strings, and a display name. A user is flagged for a follow button unless it
 * is the logged-in user.
 */
package com.ixdenex.android.app.ui.screen.finduser

import android.text.TextUtils
import com.ixdenex.android.api.domain.pojo.ACUser
import com.ixdenex.android.api.domain.pojo.user.User
import com.ixdenex.android.app.ui.screen.finduser.mappers.FollowerCountFormatter
import com.ixdenex.android.app.ui.screen.finduser.mappers.IxdenexCountFormatter
import com.ixdenex.android.app.ui.screen.finduser.mappers.PlaceholderColorProvider
import com.ixdenex.android.app.ui.screen.finduser.mappers.UsernameFormatter
import com.ixdenex.android.app.util.UserAuth
import app.common.args.ListMapper

class FindUserUiModelMapper(
    private val followerCountStringFormatter: FollowerCountFormatter,
    private val userNameStringFormatter: UsernameFormatter,
    private val ixdenexCountStringFormatter: IxdenexCountFormatter,
    private val profilePlaceholderColorProvider: PlaceholderColorProvider,
    private val userPOJOConverter: ListMapper<ACUser, User>
) {

    private fun getLoggedInUser() = loggedInUser.value
    /**
     * Lazy, so UserAuth is read once, on the first mapping, and that result, null included, is
     * reused for this mapper's lifetime; with no logged-in user the null username never matches,
     * so every row shows the button.
     */
    private val loggedInUser = lazy { UserAuth.getIxdenexUser() }

    fun toUiModels(users: List<ACUser>): List<FindUserItem.UserItem> {
        // A null result from the list mapper becomes an empty list, so the method returns no rows
        // instead of failing.
        val parsedUser = userPOJOConverter.map(users) ?: emptyList()
        return parsedUser.mapIndexed { index, user ->
            val avatarUrl = user.image
            // Only the row index is passed in, so the color follows the row's position rather than
            // the user's identity.
            val profileBackgroundColor = profilePlaceholderColorProvider.get(index)
            val rawUserName = user.username
            val formattedUserName = userNameStringFormatter.formatUsername(user.username)
            // Falls back to the username when name is null or empty.
            val name = if (TextUtils.isEmpty(user.name)) user.username else user.name
            val followersString = followerCountStringFormatter.formatFollowerCount(user.followers.toInt())
            val lomotifsString = ixdenexCountStringFormatter.formatIxdenexCount(user.lomotifs.toInt())
            val isVerified = user.isVerifed
            // The logged-in user's own entry gets no follow button
            val willShowFollowButton = getLoggedInUser()?.username != user.username
            val isFollowing = user.isFollowing
            FindUserItem.UserItem(
                id = user.id,
                avatarUrl = avatarUrl,
                profileBgColorArgb = profileBackgroundColor,
                rawUserName = rawUserName,
                formattedUserName = formattedUserName,
                followersString = followersString,
                lomotifsString = lomotifsString,
                isVerified = isVerified,
                isFollowing = isFollowing,
                willShowFollowButton = willShowFollowButton,
                displayName = name
            )
        }
    }
}
