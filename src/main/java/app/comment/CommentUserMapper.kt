/*
 * Converts users who liked a comment into UserItem rows, dropping entries that lack an id or
 * username. The display name falls back to the username when the name is empty, and the follow
 * button is hidden on the row whose username matches the logged-in user's.
 */
package app.comment

import javax.inject.Inject

import android.text.TextUtils
import com.ixdenex.android.domain.entity.social.user.CommentLikedUser
import com.ixdenex.android.model.IxdenexUser

class CommentUserMapper @Inject constructor() {
    fun toUserItems(users: List<CommentLikedUser>, loggedInUser: IxdenexUser?): List<UserItem> {
        return users
            .filter { it.id != null && it.username != null }
            .map {
                // A null name and an empty name both fall back, so name "" with username "ana"
                // displays "ana".
                val displayName = if (TextUtils.isEmpty(it.name)) {
                    it.username!!
                } else {
                    it.name!!
                }
                UserItem(
                    id = it.id!!,
                    avatarUrl = it.image,
                    username = it.username!!,
                    displayName = displayName,
                    isVerified = it.isVerified,
                    isFollowing = it.isFollowing,
                    // no follow button on the logged-in user's own entry
                    shouldShowFollowButton = loggedInUser?.username != it.username
                )
            }
    }
}
