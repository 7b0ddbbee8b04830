/*
 * Holder for a row whose whole root is clickable; a click calls onHasMoreClick with no data, going
 * through the same adapter-position helper as the channel row.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.util.withAdapterPosition as onSafeAdapterPosition
import app.ui.binding.ItemHasMoreCategoriesBinding

class TrendingHasMoreVHolder(
    private val binding: ItemHasMoreCategoriesBinding,
    private val onHasMoreClick: () -> Unit
) : BaseExploreViewHolder(binding.root) {
    init {
        binding.root.setClickListener {
            onSafeAdapterPosition {
                onHasMoreClick.invoke()
            }
        }
    }
}
