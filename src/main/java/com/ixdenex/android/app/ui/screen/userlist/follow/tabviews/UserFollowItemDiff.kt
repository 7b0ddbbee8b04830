/*
 * DiffUtil callback for UserFollowItem lists: rows are matched by id, then redrawn only when some
 * field differs.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

import androidx.recyclerview.widget.DiffUtil

val DIFF_CALLBACK: DiffUtil.ItemCallback<UserFollowItem> = object : DiffUtil.ItemCallback<UserFollowItem>() {

    override fun areContentsTheSame(oldItem: UserFollowItem, newItem: UserFollowItem): Boolean {
        // Data class equality compares every field, so a change to isFollowing alone triggers a
        // rebind.
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: UserFollowItem, newItem: UserFollowItem): Boolean {
        return oldItem.id == newItem.id
    }
}
