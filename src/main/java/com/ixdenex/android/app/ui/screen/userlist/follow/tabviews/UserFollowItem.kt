/*
 * Flat row model for one user in a follow list; only isFollowing is mutable.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

data class UserFollowItem(
        val id: String,
        val username: String,
        val name: String,
        val isVerified: Boolean,
        val imageUrl: String,
        var isFollowing: Boolean,
        val isOwnUser: Boolean
)
