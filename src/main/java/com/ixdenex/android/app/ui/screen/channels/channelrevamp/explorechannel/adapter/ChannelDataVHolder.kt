/*
 * Binds one explore-channel item into an ExploreChannelBinding row and reports taps to two
 * callbacks from the owner, each given only a position. The row tap is wired once in init, while
 * the status icon's image, margins and join tap are reset on every bind, so a recycled view
 * carries nothing over from the item it showed before.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClick
import com.ixdenex.android.app.ui.common.widgets.loadImageWithColorPlaceholder
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import app.ui.binding.ExploreChannelBinding

class ChannelDataVHolder(
    private val binding: ExploreChannelBinding,
    private val onItemClick: ((position: Int) -> Unit),
    private val onJoinClick: ((position: Int) -> Unit)
) : BaseBindingViewHolder(binding.root) {
    /**
     * The row tap is set once per holder rather than per bind; this works because it reads the
     * position at tap time instead of capturing an item.
     */
    init {
        binding.root.setOnSafeClick {
            withSafeAdapterPosition {
                onItemClick.invoke(it)
            }
        }
    }

    fun bind(data: ExploreChannelData, position: Int) {
        binding.run {
            imgChannel.loadImageWithColorPlaceholder(data.imgUrl)
            tvTitle.text = data.title
            tvCategory.text = data.category
            // isNotBlank hides a category made only of spaces as well as an empty one.
            if (data.category.isNotBlank()) {
                tvCategory.makeVisible()
            } else {
                tvCategory.makeGone()
            }

            // Cleared first because setting a listener also makes a view clickable, and clearing
            // it does not undo that; without this, a recycled row that last showed a joinable
            // channel would keep its join tap on a creator or collaborator badge.
            imgStatus.setOnClickListener(null)
            imgStatus.isClickable = false
            // The role is compared with each role's tag; any other value gets the tick or plus
            // icon and the join tap.
            when (data.role) {
                ChannelRoles.CREATOR.tag -> {
                    // Badge roles get 8-pixel margins on every side, and the else branch sets them
                    // back to zero, since a recycled view keeps the layout params from its last
                    // bind.
                    imgStatus.setImageDrawable(
                        ContextCompat.getDrawable(
                            root.context,
                            R.drawable.badge_channel_owner
                        )
                    )
                    (imgStatus.layoutParams as ViewGroup.MarginLayoutParams).setMargins(8, 8, 8, 8)
                }
                ChannelRoles.COLLABORATOR.tag -> {
                    imgStatus.setImageDrawable(
                        ContextCompat.getDrawable(
                            root.context,
                            R.drawable.ic_channel_collab_badge
                        )
                    )
                    (imgStatus.layoutParams as ViewGroup.MarginLayoutParams).setMargins(8, 8, 8, 8)
                }
                else -> {
                    // A tick marks a joined channel and a plus one not yet joined; both get the
                    // same join tap.
                    if (data.isJoined) {
                        imgStatus.setImageDrawable(
                            ContextCompat.getDrawable(
                                root.context,
                                R.drawable.ic_tick
                            )
                        )
                    } else {
                        imgStatus.setImageDrawable(
                            ContextCompat.getDrawable(
                                root.context,
                                R.drawable.ic_plus
                            )
                        )
                    }
                    (imgStatus.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                    // Only this branch wires the join click. It looks up the position when the
                    // click happens.
                    imgStatus.setOnSafeClick {
                        withSafeAdapterPosition {
                            onJoinClick.invoke(it)
                        }
                    }
                }
            }
        }
    }
}
