/*
 * Wraps a "has more" row and sends each click on it to the onHasMoreClick callback.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import app.ui.binding.ItemHasMoreCategoriesBinding

class HasMoreVHolder(
    private val binding: ItemHasMoreCategoriesBinding,
    private val onHasMoreClick: () -> Unit
) : BaseBindingViewHolder(binding.root) {
  init {
    binding.root.setOnClick {
      // The callback runs only inside the withSafeAdapterPosition block, and no position is passed
      // to it.
      withSafeAdapterPosition {
        onHasMoreClick()
      }
    }
  }
}
