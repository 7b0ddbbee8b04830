/*
 * Supplies one shared DiffUtil callback for find-user rows. User rows count as the same item when
 * their ids match, marker rows only when they are equal, and contents are compared by data-class
 * equality.
 */
package com.ixdenex.android.app.ui.screen.finduser

import androidx.recyclerview.widget.DiffUtil

private val callback = object : DiffUtil.ItemCallback<FindUserItem>() {
    override fun areItemsTheSame(oldItem: FindUserItem, newItem: FindUserItem): Boolean {
        return if (oldItem is FindUserItem.UserItem && newItem is FindUserItem.UserItem) {
            oldItem.id == newItem.id
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: FindUserItem, newItem: FindUserItem): Boolean = oldItem == newItem
}

fun getDiffCallback(): DiffUtil.ItemCallback<FindUserItem> = callback
