/*
 * Supplies DiffUtil with item matching for channel post lists: postId alone decides identity, and
 * full equality decides content.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItem

object ChannelPostDiffCallback : DiffUtil.ItemCallback<ChannelPostViewItem>() {

    override fun areItemsTheSame(
        oldItem: ChannelPostViewItem,
        newItem: ChannelPostViewItem
    ): Boolean {
        return oldItem.postId == newItem.postId
    }

    override fun areContentsTheSame(
        oldItem: ChannelPostViewItem,
        newItem: ChannelPostViewItem
    ): Boolean {
        // DiffUtil asks this only after areItemsTheSame matched, so any unequal field reports that
        // row as changed.
        return oldItem == newItem
    }
}
