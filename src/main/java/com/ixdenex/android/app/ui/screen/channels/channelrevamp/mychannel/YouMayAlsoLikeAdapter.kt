/*
 * Shows a mixed list of header, channel and "see more" rows from one list of YouMayAlsoLikeChannel
 * items. getItemViewType turns each item's concrete type into a view type. onCreateViewHolder
 * turns that view type into the matching binding and holder, and hands the navigation, subscribe
 * and see-more callbacks to the holders that need them. ListAdapter works out list changes with
 * YouMayAlsoLikeDiff.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.SeeMoreYouMayAlsoLikeBinding
import app.ui.binding.YouMayAlsoLikeChannelBinding
import app.ui.binding.YouMayAlsoLikeHeaderBinding
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.social.channels.ChannelData
import com.ixdenex.android.domain.entity.social.channels.HeaderTitle
import com.ixdenex.android.domain.entity.social.channels.SeeMoreResult
import com.ixdenex.android.domain.entity.social.channels.YouMayAlsoLikeChannel

class YouMayAlsoLikeAdapter(
    private val navigateToDetail: (String, Int) -> Unit,
    private val hasMoreClick: () -> Unit,
    private val onSubscribeClick: (ChannelData, Int, Boolean) -> Unit
) : ListAdapter<YouMayAlsoLikeChannel, YouMayAlsoLikeViewHolder>(YouMayAlsoLikeDiff.itemCallback) {

    /**
     * Only channel rows receive item data here. Header and see-more holders get nothing per
     * position. The cast to ChannelData holds because view type 1, and so a ChannelDataViewHolder,
     * is only chosen for ChannelData items.
     */
    override fun onBindViewHolder(holder: YouMayAlsoLikeViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is ChannelViewHolder -> {
                // OK, nothing to do
            }
            is ChannelDataViewHolder -> holder.bind(item as ChannelData)
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YouMayAlsoLikeViewHolder {
        return when (viewType) {
            0 -> {
                val binding = YouMayAlsoLikeHeaderBinding.inflate(parent.layoutInflater, parent, false)
                return ChannelViewHolder(binding)
            }
            1 -> {
                val binding = YouMayAlsoLikeChannelBinding.inflate(parent.layoutInflater, parent, false)
                return ChannelDataViewHolder(binding, navigateToDetail, onSubscribeClick)
            }
            2 -> {
                val binding = SeeMoreYouMayAlsoLikeBinding.inflate(parent.layoutInflater, parent, false)
                return HasMoreViewHolder(binding, hasMoreClick)
            }
            else -> {
                // getItemViewType returns 222 for any item that is not a header, channel or
                // see-more entry, so such an item fails here when its holder is created.
                throw IllegalStateException("Cannot convert viewtype of $viewType into view holder")
            }
        }
    }

    /**
     * For example, a SeeMoreResult at any position maps to 2, which becomes a HasMoreViewHolder
     * wired to hasMoreClick.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is HeaderTitle -> 0
            item is ChannelData -> 1
            item is SeeMoreResult -> 2
            else -> 222
        }
    }

    companion object
}
