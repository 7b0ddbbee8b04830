/*
 * One shared DiffUtil callback that matches list items by contentId and then compares their
 * contents.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import androidx.recyclerview.widget.DiffUtil

private val diffCallback = object : DiffUtil.ItemCallback<ChannelContentItem>() {
    override fun areItemsTheSame(
        oldItem: ChannelContentItem,
        newItem: ChannelContentItem
    ): Boolean = oldItem.contentId == newItem.contentId

    override fun areContentsTheSame(
        oldItem: ChannelContentItem,
        newItem: ChannelContentItem
    ): Boolean =
        if (oldItem.contentId == newItem.contentId && oldItem.ixdenexInfo == newItem.ixdenexInfo) {
            oldItem == newItem
        } else
            false

}

fun getDiffCallback(): DiffUtil.ItemCallback<ChannelContentItem> = diffCallback
