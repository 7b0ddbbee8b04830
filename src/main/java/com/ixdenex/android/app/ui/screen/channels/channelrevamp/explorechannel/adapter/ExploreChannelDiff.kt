/*
 * Item callback for ExploreChannel lists: two entries count as the same item only when fully
 * equal, and then their contents count as unchanged when their postId values match.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel

val exploreChannelDiffCallback = object : DiffUtil.ItemCallback<ExploreChannel>() {
    override fun areItemsTheSame(oldItem: ExploreChannel, newItem: ExploreChannel): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ExploreChannel, newItem: ExploreChannel): Boolean {
        return oldItem.postId == newItem.postId
    }
}
