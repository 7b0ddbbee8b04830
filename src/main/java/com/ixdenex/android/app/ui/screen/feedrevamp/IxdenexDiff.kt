package com.ixdenex.android.app.ui.screen.feedrevamp

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

object IxdenexDiff {
    val diffCallback = object : DiffUtil.ItemCallback<IxdenexInfo>() {
        override fun areContentsTheSame(oldItem: IxdenexInfo, newItem: IxdenexInfo): Boolean {
            return oldItem == newItem
        }

        // Items match by id alone, so an edited ixdenex counts as a change rather than a removal
        // plus an insertion.
        override fun areItemsTheSame(oldItem: IxdenexInfo, newItem: IxdenexInfo): Boolean {
            return oldItem.id == newItem.id
        }

        // Returns true when only like state or like count differ, so the item can be bound
        // partially; null requests a full rebind.
        override fun getChangePayload(oldItem: IxdenexInfo, newItem: IxdenexInfo): Any? {
            return if (oldItem.liked == newItem.liked &&
                oldItem.likesCount == newItem.likesCount
            ) {
                null
            } else true
        }
    }
}
