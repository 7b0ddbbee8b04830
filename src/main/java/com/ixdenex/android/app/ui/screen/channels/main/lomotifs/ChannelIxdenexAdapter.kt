/*
 * Feeds a grid of channel content into a RecyclerView through ListAdapter, which diffs each
 * submitted list using the callback from getDiffCallback. getItemViewType maps each item's
 * subclass to a type constant. onCreateViewHolder turns that constant into the matching
 * IxdenexViewHolder with an inflated binding, and onBindViewHolder hands the item to it. The
 * constructor's click callback goes to normal and sponsored holders only.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GridItemAdsBinding
import app.ui.binding.HashtagItemBinding2
import app.ui.binding.SponsoredIxdenexItemBinding

class ChannelIxdenexAdapter constructor(
    private val onItemClick: (content: ChannelContentItem, position: Int) -> Unit,
) : ListAdapter<ChannelContentItem, RecyclerView.ViewHolder>(getDiffCallback()) {
    /**
     * View-type codes that getItemViewType and onCreateViewHolder must agree on.
     */
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_SPONSORED = 2
        const val TYPE_ADS = 3
    }

    /**
     * Binds only when holder and item kinds match; a mismatched pair is left unbound without
     * error.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when {
            holder is IxdenexViewHolder.Normal && item is ChannelContentItem.NormalContentItem -> {
                holder.bind(item)
            }
            holder is IxdenexViewHolder.Sponsored && item is ChannelContentItem.SponsoredContentItem -> {
                holder.bind(item)
            }
            holder is IxdenexViewHolder.Ads && item is ChannelContentItem.AdContentItem -> {
                holder.bind(item)
            }
        }
    }

    /**
     * Any code other than the three constants throws, so a new item kind needs a case here and in
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_NORMAL -> IxdenexViewHolder.Normal(
                HashtagItemBinding2.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onItemClick
            )
            TYPE_SPONSORED -> IxdenexViewHolder.Sponsored(
                SponsoredIxdenexItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onItemClick
            )
            TYPE_ADS -> IxdenexViewHolder.Ads(
                GridItemAdsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> throw (IllegalAccessException("Invalid viewType $viewType"))
        }

    /**
     * With no else branch, the compiler requires these three cases to cover every
     * ChannelContentItem.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is ChannelContentItem.NormalContentItem -> TYPE_NORMAL
            is ChannelContentItem.SponsoredContentItem -> TYPE_SPONSORED
            is ChannelContentItem.AdContentItem -> TYPE_ADS
        }
}
