/*
 * One-off events for a follow list: nothing to show, an unfollow failure, or a load failure.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

sealed class UserFollowViewEvent {
    object DisplayNothing : UserFollowViewEvent()
    data class DisplayUnfollowError(val username: String) : UserFollowViewEvent()
    data class DisplayFailedLoadUsers(val error: Throwable) : UserFollowViewEvent()
}
