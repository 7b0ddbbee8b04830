/*
 * Item callback for Header lists: headers are the same item only when equal as whole objects, and
 * their contents count as unchanged when the titles match.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.Header

val headerDiffCallback = object : DiffUtil.ItemCallback<Header>() {
    override fun areItemsTheSame(oldItem: Header, newItem: Header): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Header, newItem: Header): Boolean {
        return oldItem.title == newItem.title
    }
}
