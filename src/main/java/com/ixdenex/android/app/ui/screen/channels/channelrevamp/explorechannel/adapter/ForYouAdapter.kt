/*
 * Shows a list of explore channels as cards and turns each tap into a callback carrying either the
 * item's id and title or, for a join, the whole item. ForYouAdapter creates one kind of holder for
 * every position and hands it the item cast to ExploreChannelData plus its bind-time position. The
 * holder sets side margins by that position's parity, fills the card and rewires the badge and row
 * taps on every bind. Taps pass through the adapter's own lambdas to the constructor callbacks,
 * with the position read when the tap happens.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClick
import com.ixdenex.android.app.ui.common.widgets.loadImageWithColorPlaceholder
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import app.ui.binding.ItemMyChannelCategoryBinding

class ForYouAdapter(
    private val onItemClick: ((id: String, name: String, position: Int) -> Unit),
    private val onJoinClick: ((data: ExploreChannelData, position: Int) -> Unit)
) :
    ListAdapter<ExploreChannel, ForYouAdapter.ForYouVHolder>(exploreChannelPostDiffCallback) {

    companion object {
        /**
         * Returned for every position, so only one view type exists and onCreateViewHolder never
         * looks at viewType.
         */
        const val ITEM_VIEW_TYPE_RECOMMENDATION = 3333
    }

    /**
     * These forward taps unchanged to the constructor callbacks; holders receive these wrappers
     * rather than the originals.
     */
    private val onItemClicked: ((id: String, name: String, position: Int) -> Unit) = { id, title, position ->
        onItemClick(id, title, position)
    }

    private val onJoinClicked: (ExploreChannelData, Int) -> Unit = { data, position ->
        onJoinClick(data, position)
    }

    /**
     * The cast needs every list element to be an ExploreChannelData; any other element type throws
     * ClassCastException here.
     */
    override fun onBindViewHolder(holder: ForYouVHolder, position: Int) {
        // Both the item and its bind-time position go to the holder, which uses the position for
        // margins.
        holder.bind(getItem(position) as ExploreChannelData, position)
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM_VIEW_TYPE_RECOMMENDATION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForYouVHolder =
        ForYouVHolder(
            ItemMyChannelCategoryBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            ), onItemClicked, onJoinClicked
        )

    /**
     * Takes in an object [ExploreChannelData]
     */
    inner class ForYouVHolder(
        private val binding: ItemMyChannelCategoryBinding,
        private val onItemClick: ((id: String, name: String, position: Int) -> Unit),
        private val onJoinClick: ((data: ExploreChannelData, position: Int) -> Unit)
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            data: ExploreChannelData,
            position: Int
        ) {
            // Even positions get a wider left margin and odd ones a wider right margin, all in
            // pixels: position 0 gives left 5, top 4, right 2, bottom 0, and position 3 gives left
            // 2, top 4, right 5, bottom 0.
            if (position % 2 == 0) {
                (binding.container.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    5,
                    4,
                    2,
                    0
                )
            } else {
                (binding.container.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    2,
                    4,
                    5,
                    0
                )
            }

            binding.run {
                imgChannel.loadImageWithColorPlaceholder(data.imgUrl)
                tvTitle.text = data.title
                tvCategory.text = data.category
                // Unlike ChannelDataVHolder, this hides only an empty category; one made of spaces
                // still shows.
                if (data.category.isEmpty()) {
                    tvCategory.makeGone()
                } else {
                    tvCategory.makeVisible()
                }
                // The control icon is hidden on every bind, so no card in this list shows it.
                imgControl.makeGone()

                // The creator and collaborator branches clear the listener and clickability
                // themselves, because the else branch installs a join tap that a recycled view
                // would otherwise keep.
                when (data.role) {
                    ChannelRoles.CREATOR.tag -> {
                        imgBadgeRole.setImageDrawable(
                            ContextCompat.getDrawable(
                                root.context,
                                R.drawable.badge_channel_owner
                            )
                        )
                        (imgBadgeRole.layoutParams as ViewGroup.MarginLayoutParams).setMargins(8, 8, 8, 8)
                        imgBadgeRole.setOnClickListener(null)
                        imgBadgeRole.isClickable = false
                    }
                    ChannelRoles.COLLABORATOR.tag -> {
                        imgBadgeRole.setImageDrawable(
                            ContextCompat.getDrawable(
                                root.context,
                                R.drawable.ic_channel_collab_badge
                            )
                        )
                        (imgBadgeRole.layoutParams as ViewGroup.MarginLayoutParams).setMargins(8, 8, 8, 8)
                        imgBadgeRole.setOnClickListener(null)
                        imgBadgeRole.isClickable = false
                    }
                    else -> {
                        if (data.isJoined) {
                            imgBadgeRole.setImageDrawable(
                                ContextCompat.getDrawable(
                                    root.context,
                                    R.drawable.ic_tick
                                )
                            )
                        } else {
                            imgBadgeRole.setImageDrawable(
                                ContextCompat.getDrawable(
                                    root.context,
                                    R.drawable.ic_plus
                                )
                            )
                        }
                        (imgBadgeRole.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                        // The join click passes the whole data object along with the current
                        // adapter position.
                        imgBadgeRole.setOnSafeClick {
                            // adapterPosition is NO_POSITION while the holder has no current place
                            // in the adapter, for example after its item is removed, and taps in
                            // that state are dropped.
                            val currentPosition = adapterPosition
                            if (currentPosition != RecyclerView.NO_POSITION) {
                                onJoinClick.invoke(data, currentPosition)
                            }
                        }
                    }
                }

                // The row click is rebound on every bind, so it carries this item's id and title,
                // with the current adapter position.
                root.setOnSafeClick {
                    // This uses the same guard as the join tap; the id and title come from the
                    // item captured at this bind.
                    val currentPosition = adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        onItemClick.invoke(data.id, data.title, currentPosition)
                    }
                }
            }
        }
    }
}
