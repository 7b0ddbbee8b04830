/*
 * A page of follow-list rows with total count and hasMore flag, plus mutable context fields.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

data class UserFollowerUiModel(
        val count: Int,
        val users: List<UserFollowItem>,
        val hasMore: Boolean,

        var hashtags: List<String>? = ArrayList(),
        var viewingUserName: String? = "",
        var isViewingOwnList: Boolean = false
)
