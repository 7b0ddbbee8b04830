/*
 * Shows explored channels as list rows that either open a channel or join it. ListAdapter compares
 * each submitted list using SpecificCategoryDiffCallback. Every holder receives the adapter's two
 * position-based lambdas, which look up the item with getItem only when a tap happens and pass it,
 * or its id, together with the position, to the constructor callbacks. bind fully resets each
 * reused view, including the role badge's image, margins and click handling, because holders are
 * recycled between rows.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnTapListener
import com.ixdenex.android.app.ui.common.widgets.loadImageWithColorPlaceholder
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import app.ui.binding.ItemMyChannelCategoryBinding

class SpecificCategoryAdapter(
    private val onItemClick: (String, Int) -> Unit,
    private val onJoinClick: (ExploreChannelData, Int) -> Unit
) : ListAdapter<ExploreChannelData, SpecificCategoryAdapter.SpecificCategoryVHolder>(SpecificCategoryDiffCallback.diffCallback) {

    /**
     * Looks up the row when the tap happens, so the id comes from the current list rather than
     * from whatever was bound earlier.
     */
    private val _onItemClicked: (Int) -> Unit = {
        onItemClick(getItem(it).id, it)
    }
    private val _onJoinClicked: (Int) -> Unit = {
        onJoinClick(getItem(it), it)
    }

    override fun onBindViewHolder(holder: SpecificCategoryVHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecificCategoryVHolder {
        return SpecificCategoryVHolder(
            ItemMyChannelCategoryBinding.inflate(parent.layoutInflater, parent, false),
            _onItemClicked, _onJoinClicked
        )
    }

    inner class SpecificCategoryVHolder(
        private val binding: ItemMyChannelCategoryBinding,
        private val onItemClick: (Int) -> Unit,
        private val onJoinClick: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The row tap listener is set once per holder, and the position is read through
         * withSafeAdapterPosition at tap time rather than captured in bind.
         */
        init {
            binding.root.setOnTapListener {
                withSafeAdapterPosition { position ->
                    onItemClick(position)
                }
            }
        }

        fun bind(data: ExploreChannelData, position: Int) {
            binding.apply {
                imgChannel.loadImageWithColorPlaceholder(data.imgUrl)
                tvTitle.text = data.title
                tvCategory.text = data.category
                // Hides the category line when its text is empty, and the else branch shows it
                // again on a recycled view that an empty row had hidden.
                if (0 == data.category.length) tvCategory.makeGone() else tvCategory.makeVisible()
                imgControl.makeGone()
                // Clears any join listener left over from a previous bind, because only the
                // non-member branch below sets one again.
                binding.imgBadgeRole.setOnClickListener(null)
                binding.imgBadgeRole.isClickable = false
                // Creators and collaborators get a role badge with 8-pixel margins and no tap
                // action. Every other role gets a tick if already joined or a plus if not, with
                // zero margins, and tapping it calls onJoinClick.
                if (data.role == ChannelRoles.CREATOR.tag) {
                    binding.imgBadgeRole.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.root.context,
                            R.drawable.badge_channel_owner
                        )
                    )
                    val mlp = (binding.imgBadgeRole.layoutParams as ViewGroup.MarginLayoutParams)
                    mlp.setMargins(8, 8, 8, 8)
                } else if (data.role == ChannelRoles.COLLABORATOR.tag) {
                    binding.imgBadgeRole.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.root.context,
                            R.drawable.ic_channel_collab_badge
                        )
                    )
                    val mlp = (binding.imgBadgeRole.layoutParams as ViewGroup.MarginLayoutParams)
                    mlp.setMargins(8, 8, 8, 8)
                } else {
                    if (data.isJoined) {
                        binding.imgBadgeRole.setImageDrawable(
                            ContextCompat.getDrawable(
                                binding.root.context,
                                R.drawable.ic_tick
                            )
                        )
                    } else {
                        binding.imgBadgeRole.setImageDrawable(
                            ContextCompat.getDrawable(
                                binding.root.context,
                                R.drawable.ic_plus
                            )
                        )
                    }
                    val mlp = (binding.imgBadgeRole.layoutParams as ViewGroup.MarginLayoutParams)
                    // Resets the margins to zero, because a recycled view may still carry the
                    // 8-pixel margins set for a role badge.
                    mlp.setMargins(0, 0, 0, 0)
                    binding.imgBadgeRole.setOnTapListener {
                        withSafeAdapterPosition { position ->
                            onJoinClick(position)
                        }
                    }
                }
            }
        }
    }
}
