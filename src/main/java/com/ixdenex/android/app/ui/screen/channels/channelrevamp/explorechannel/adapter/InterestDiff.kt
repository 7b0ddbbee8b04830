/*
 * Item callback for InterestItem lists: items are the same item only under full equality, and
 * their contents count as unchanged when only their slug values match.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.app.ui.screen.social.interest.InterestItem

val interestDiffCallback = object : DiffUtil.ItemCallback<InterestItem>() {
    override fun areItemsTheSame(oldItem: InterestItem, newItem: InterestItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: InterestItem, newItem: InterestItem): Boolean {
        return oldItem.slug == newItem.slug
    }
}
