package com.ixdenex.android.app.ui.screen.channels.member.listAdapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import app.ui.userlist.UserListItem

/**
 * Diffing for the members list: users are the same row when their ids match, headers are
 * singletons and match only themselves.
 */
object MemberDiffCallbacks {
    val diffCallback = object : DiffUtil.ItemCallback<UserListItem>() {
        override fun areItemsTheSame(oldItem: UserListItem, newItem: UserListItem): Boolean =
            if (oldItem is UserListItem.UserItem && newItem is UserListItem.UserItem) {
                oldItem.id == newItem.id
            } else {
                oldItem === newItem
            }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: UserListItem, newItem: UserListItem): Boolean =
            oldItem == newItem
    }
}
