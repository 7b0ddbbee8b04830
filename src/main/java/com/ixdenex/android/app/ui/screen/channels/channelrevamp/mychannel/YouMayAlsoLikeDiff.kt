/*
 * Supplies the one DiffUtil callback the adapter uses to compare lists. Two items count as the
 * same row when their postId values match, and as unchanged when they are equal.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.YouMayAlsoLikeChannel

object YouMayAlsoLikeDiff {
    private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<YouMayAlsoLikeChannel>() {
        override fun areContentsTheSame(
            oldItem: YouMayAlsoLikeChannel,
            newItem: YouMayAlsoLikeChannel
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: YouMayAlsoLikeChannel,
            newItem: YouMayAlsoLikeChannel
        ): Boolean {
            // Items with equal postId are treated as one row that moved or changed, not as a
            // removal plus an insertion.
            return oldItem.postId == newItem.postId
        }

    }

    /**
     * Each read returns the same callback instance.
     */
    val itemCallback: DiffUtil.ItemCallback<YouMayAlsoLikeChannel>
        get() = ITEM_CALLBACK
}
