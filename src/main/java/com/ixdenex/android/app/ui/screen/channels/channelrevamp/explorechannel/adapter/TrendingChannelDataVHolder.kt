/*
 * Shows one ExploreChannelData entry: image, title, optional category and a status badge picked by
 * role. Row clicks use a listener set once in init that reads the last bound data, so bind must
 * run before any click.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImageWithColorPlaceholder
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.withAdapterPosition as onSafeAdapterPosition
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import app.ui.binding.ExploreChannelBinding

class TrendingChannelDataVHolder(private val binding: ExploreChannelBinding, private val onItemClick: (ExploreChannelData, Int) -> Unit, private val onJoinClick: (ExploreChannelData, Int) -> Unit) : BaseExploreViewHolder(binding.root) {

    /**
     * Replaced on every bind and read by the row click listener; null until the first bind.
     */
    private var boundData: ExploreChannelData? = null

    // Data of the last bind call; fails if the holder was never bound
    val channelData: ExploreChannelData
        get() = boundData!!

    init {
        // Set once per holder rather than per bind, so it reads channelData at click time and
        // passes the position supplied by onSafeAdapterPosition.
        binding.root.setClickListener {
            onSafeAdapterPosition {
                onItemClick.invoke(channelData, it)
            }
        }
    }
    fun bind(data: ExploreChannelData, position: Int) {
        boundData = data
        binding.imgChannel.loadImageWithColorPlaceholder(data.imgUrl)
        binding.tvTitle.text = data.title
        binding.tvCategory.text = data.category
        if (data.category.isEmpty()) {
            binding.tvCategory.makeGone()
        } else {
            binding.tvCategory.makeVisible()
        }

        // Holders are reused, so any badge listener from an earlier bind is cleared first; only
        // the join branch below attaches one again.
        binding.imgStatus.setOnClickListener(null)
        binding.imgStatus.isClickable = false
        // Creator and collaborator tags get their own badges with 8-pixel margins and no click;
        // any other role gets a join badge.
        when(data.role) {
            ChannelRoles.CREATOR.tag -> {
                binding.imgStatus.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.badge_channel_owner))
                binding.imgStatus.apply {
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(8, 8, 8, 8)
                }
            }
            ChannelRoles.COLLABORATOR.tag -> {
                binding.imgStatus.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_channel_collab_badge))
                binding.imgStatus.apply {
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(8, 8, 8, 8)
                }
            }
            else -> {
                // A tick shows the channel is already joined, a plus that it is not.
                if (data.isJoined) {
                    binding.imgStatus.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_tick))
                } else {
                    binding.imgStatus.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_plus))
                }
                binding.imgStatus.apply {
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                }
                // Captures the data and the position given to bind, unlike the row click, which
                // reads them when tapped.
                binding.imgStatus.setClickListener { onJoinClick(data, position) }
            }
        }

    }
}
