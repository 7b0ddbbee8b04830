/*
 * Pairs a follow list item with a flag telling whether it was added.
 */
package app.event

import com.ixdenex.android.app.ui.screen.userlist.follow.tabviews.UserFollowItem

data class FollowingUserUpdate(val userFollowItem: UserFollowItem, val isItemAdded: Boolean)
