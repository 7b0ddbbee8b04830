/*
 * Tells ListAdapter how to match channel rows between an old and a new list: an equal id means it
 * is the same row, and equals then decides whether that row must be bound again.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData

object SpecificCategoryDiffCallback {
    val diffCallback: DiffUtil.ItemCallback<ExploreChannelData> = object : DiffUtil.ItemCallback<ExploreChannelData>(
    ) {
        override fun areItemsTheSame(
            oldItem: ExploreChannelData,
            newItem: ExploreChannelData
        ): Boolean {
            // Matching on id alone lets a row keep its identity and update in place when other
            // fields change.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ExploreChannelData,
            newItem: ExploreChannelData
        ): Boolean {
            return oldItem == newItem
        }
    }
}
