/*
 * Item callback for ExploreChannel lists: entries count as the same item only under full equality,
 * and DiffUtil then treats their contents as unchanged when postId matches.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel

val exploreChannelIdDiffCallback = object : DiffUtil.ItemCallback<ExploreChannel>() {
    override fun areItemsTheSame(oldItem: ExploreChannel, newItem: ExploreChannel): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ExploreChannel, newItem: ExploreChannel): Boolean {
        return oldItem.postId == newItem.postId
    }
}
