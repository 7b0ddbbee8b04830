/*
 * Provides the DiffUtil callback for lists of IxdenexInfo, matching rows by id and then checking
 * content.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

val ixdenexInfoDiffCallback: DiffUtil.ItemCallback<IxdenexInfo> = object : DiffUtil.ItemCallback<IxdenexInfo>() {
  override fun areItemsTheSame(oldItem: IxdenexInfo, newItem: IxdenexInfo): Boolean {
    // Identity is the id alone, so a changed item with the same id is updated in place rather than
    // removed and reinserted.
    return oldItem.id == newItem.id
  }

  override fun areContentsTheSame(oldItem: IxdenexInfo, newItem: IxdenexInfo): Boolean {
    // Contents match only if equals holds and every listed field also matches, so a change in any
    // of them redraws the row.
    return oldItem == newItem &&
        oldItem.featured == newItem.featured &&
        oldItem.liked == newItem.liked &&
        oldItem.official == newItem.official &&
        oldItem.isBlocked == newItem.isBlocked &&
        oldItem.isLiveStream == newItem.isLiveStream &&
        oldItem.isSuperLikeable == newItem.isSuperLikeable &&
        oldItem.showAds == newItem.showAds &&
        oldItem.privacy == newItem.privacy &&
        oldItem.following == newItem.following
  }
}
