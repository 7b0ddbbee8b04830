/*
 * Event carrying a user and whether that user is now followed.
 */
package app.event

import com.ixdenex.android.domain.entity.social.user.User

data class FollowUserUpdate(val user: User, val isFollow: Boolean)
