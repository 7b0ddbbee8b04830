/*
 * Lists ExploreChannel items of three kinds, namely channel rows, a "has more" row and an
 * empty-data row, each with its own layout and holder. getItemViewType maps the item's subtype to
 * a type code, and onCreateViewHolder builds the matching holder from that code. Row and join taps
 * come back as positions and are turned into the item's postId or the item itself. Tapping the
 * has-more row calls onHasMoreClick with no arguments.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixdenex.android.domain.entity.social.channels.EmptyData
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.domain.entity.social.channels.HasMoreChannelData
import app.ui.binding.EmptyChannelDataBinding
import app.ui.binding.ExploreChannelBinding
import app.ui.binding.ItemHasMoreCategoriesBinding

class ChannelCategoryAdapter(
    private val onItemClick: (String, Int) -> Unit,
    private val onJoinClick: (ExploreChannelData, Int) -> Unit,
    private val onHasMoreClick: () -> Unit
) :
    BaseChannelListAdapter<ExploreChannel, BaseBindingViewHolder>(exploreChannelDiffCallback) {
    companion object {
        private const val CHANNEL_DATA_VIEW_TYPE = 0
        private const val HAS_MORE_DATA_VIEW_TYPE = 1
        private const val EMPTY_DATA_VIEW_TYPE = 2
    }

    /**
     * Passes the item's postId together with its position, so the caller can act on that row
     * without looking the item up again.
     */
    private val onItemClicked = { position: Int ->
        onItemClick(getItem(position).postId, position)
    }

    /**
     * The cast holds because only ChannelDataVHolder, which is built just for ExploreChannelData
     * rows, gets this callback.
     */
    private val onJoinClicked = { position: Int ->
        onJoinClick(getItem(position) as ExploreChannelData, position)
    }


    /**
     * Only channel rows receive their data. The has-more and empty rows show fixed layouts, and
     * their behaviour is fixed when the holder is created.
     */
    override fun onBindViewHolder(holder: BaseBindingViewHolder, position: Int) {
        val channel = getItem(position)
        when (holder) {
            is ChannelDataVHolder -> holder.bind(channel as ExploreChannelData, position)
            is HasMoreVHolder -> {

            }
            is FooterViewHolder -> {

            }
        }
    }

    /**
     * The view type must be one of the three codes from getItemViewType. Any other value, such as
     * 1111, ends in the IllegalStateException below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder {
        return when (viewType) {
            CHANNEL_DATA_VIEW_TYPE -> {
                val binding = ExploreChannelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ChannelDataVHolder(binding, onItemClicked, onJoinClicked)
            }
            HAS_MORE_DATA_VIEW_TYPE -> {
                val binding = ItemHasMoreCategoriesBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HasMoreVHolder(binding, onHasMoreClick)
            }
            EMPTY_DATA_VIEW_TYPE -> {
                val binding = EmptyChannelDataBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FooterViewHolder(binding)
            }
            else -> throw IllegalStateException("Cannot convert viewtype of $viewType into view holder")
        }
    }

    /**
     * For example, items [ExploreChannelData, ExploreChannelData, HasMoreChannelData] give the
     * types 0, 0 and 1.
     */
    override fun getItemViewType(position: Int): Int {
        // An item of any other subtype gets 1111, which onCreateViewHolder does not map to a
        // holder.
        return when (getItem(position)) {
            is ExploreChannelData -> CHANNEL_DATA_VIEW_TYPE
            is HasMoreChannelData -> HAS_MORE_DATA_VIEW_TYPE
            is EmptyData -> EMPTY_DATA_VIEW_TYPE
            else -> 1111
        }
    }
}
