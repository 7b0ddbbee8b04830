/*
 * Item callback for InterestItem lists: items are the same only when fully equal, and contents
 * count as unchanged when slug and name, joined into one string, compare equal.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.app.ui.screen.social.interest.InterestItem

val interestCompositeDiffCallback = object : DiffUtil.ItemCallback<InterestItem>() {
    override fun areItemsTheSame(oldItem: InterestItem, newItem: InterestItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: InterestItem, newItem: InterestItem): Boolean {
        return oldItem.slug + oldItem.name == newItem.slug + newItem.name
    }
}
