/*
 * Turns a mixed list of ExploreChannel items into three row kinds: channel cards, a has-more row
 * and an empty-state row. getItemViewType maps each item's runtime class to 0, 1 or 2,
 * onCreateViewHolder builds the matching holder from that number, and onBindViewHolder fills only
 * channel cards, passing the item and its position. A card click reaches onItemClick as a post id
 * plus position, while a join click passes the whole data.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.EmptyChannelDataBinding
import app.ui.binding.ExploreChannelBinding
import app.ui.binding.ItemHasMoreCategoriesBinding
import com.ixdenex.android.domain.entity.social.channels.EmptyData
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.domain.entity.social.channels.HasMoreChannelData

class TrendingAdapter(
    private val onItemClick: (String, Int) -> Unit,
    private val onJoinClick: (ExploreChannelData, Int) -> Unit,
    private val onHasMoreClick: () -> Unit,
) : BaseChannelListAdapter<ExploreChannel, BaseExploreViewHolder>(diffCallback) {

    /**
     * Lets the card holder hand over its data while the caller gets only the post id, so a tap at
     * position 3 calls onItemClick(data.postId, 3).
     */
    private val onItemClickedListener: (ExploreChannelData, Int) -> Unit = { data, i ->
        onItemClick(data.postId, i)
    }

    private val onJoinClickedListener: (ExploreChannelData, Int) -> Unit = { data, i ->
        onJoinClick(data, i)
    }

    override fun onBindViewHolder(holder: BaseExploreViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is TrendingChannelDataVHolder -> {
                // The cast holds because this holder is only created for type 0, which
                // getItemViewType gives only to ExploreChannelData.
                holder.bind(item as ExploreChannelData, position)
            }
            is TrendingHasMoreVHolder -> {
            }
            is ExploreChannelViewHolder -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseExploreViewHolder {
        return when (type) {
            0 -> TrendingChannelDataVHolder(
                ExploreChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onItemClickedListener, onJoinClickedListener
            )
            1 -> TrendingHasMoreVHolder(
                ItemHasMoreCategoriesBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), onHasMoreClick
            )
            2 -> ExploreChannelViewHolder(
                EmptyChannelDataBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> throw IllegalStateException("Cannot convert viewtype of $type into view holder")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        return when {
            data is ExploreChannelData -> 0
            data is HasMoreChannelData -> 1
            data is EmptyData -> 2
            else -> 2222
        }
    }

    companion object
}
