/*
 * Diff rules for the liked-users list. Rows match by user id. Two matching rows count as unchanged
 * when the follow state and follow-button visibility are equal, so other field changes for the
 * same id cause no rebind.
 */
package com.ixdenex.android.app.ui.screen.comments.listAdapter

import androidx.recyclerview.widget.DiffUtil
import app.comment.UserItem

object CommentLikedUsersDiffCallback {
    private val diffCallback = object : DiffUtil.ItemCallback<UserItem>() {
        override fun areItemsTheSame(oldItem: UserItem, newItem: UserItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: UserItem, newItem: UserItem): Boolean {
            return oldItem.isFollowing == newItem.isFollowing &&
                    oldItem.shouldShowFollowButton == newItem.shouldShowFollowButton
        }
    }

    fun getDiffCallback(): DiffUtil.ItemCallback<UserItem> = diffCallback
}
