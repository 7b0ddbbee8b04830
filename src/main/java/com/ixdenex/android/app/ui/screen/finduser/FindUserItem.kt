/*
 * Models the rows of the find-user list as a sealed hierarchy: one data class holding
 * display-ready user fields, plus singleton markers for the connect prompts, section labels and
 * load-more rows.
 */
package com.ixdenex.android.app.ui.screen.finduser

sealed class FindUserItem {
    /**
     * The fields are already formatted strings and flags, so data-class equality compares what the
     * row shows.
     */
    data class UserItem(
        val id: String,
        val avatarUrl: String?,
        val profileBgColorArgb: Int,
        val rawUserName: String,
        val formattedUserName: String,
        val followersString: String,
        val lomotifsString: String,
        val isVerified: Boolean,
        val isFollowing: Boolean,
        val willShowFollowButton: Boolean,
        val displayName: String
    ) : FindUserItem()

    object FacebookConnect : FindUserItem()
    object FacebookLoadMoreItem : FindUserItem()
    object FacebookFriendsLabel : FindUserItem()
    object ContactConnect : FindUserItem()
    object ContactsLoadMoreItem : FindUserItem()
    object ContactFriendsLabel : FindUserItem()
}
