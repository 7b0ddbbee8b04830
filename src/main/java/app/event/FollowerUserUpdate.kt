/*
 * Event pairing a follow-list item with its new follow-state flag.
 */
package app.event

import com.ixdenex.android.app.ui.screen.userlist.follow.tabviews.UserFollowItem

data class FollowerUserUpdate(val userFollowItem: UserFollowItem, val isFollow: Boolean)
