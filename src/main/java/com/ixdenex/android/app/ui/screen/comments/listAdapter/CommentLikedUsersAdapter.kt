/*
 * Lists the users who liked a comment. Each view holder reports only an adapter position, and the
 * adapter turns that position into the user's fields when the click happens, so the callbacks get
 * the item shown at that moment.
 */
package com.ixdenex.android.app.ui.screen.comments.listAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.ListItemCommentsLikedUserBinding
import app.comment.UserItem

class CommentLikedUsersAdapter(
    private val onViewProfile: (String) -> Unit,
    private val onUpdateFollow: (String, String, Boolean) -> Unit
) : ListAdapter<UserItem, UserViewHolder>(
    CommentLikedUsersDiffCallback.getDiffCallback()
) {
    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder(
            ListItemCommentsLikedUserBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), {
                onViewProfile(getItem(it).username)
            }, {
                // Sends the follow state wanted next, not the current one. For example, an item
                // with isFollowing true produces a request with false.
                onUpdateFollow(getItem(it).id, getItem(it).username, !getItem(it).isFollowing)
            }
        )
    }
}
