package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.SeeAllData

val seeAllDiffCallback = object : DiffUtil.ItemCallback<SeeAllData>() {
    override fun areItemsTheSame(oldItem: SeeAllData, newItem: SeeAllData): Boolean {
        return oldItem == newItem
    }

    // Items match only on full equality. Contents then compare on the title alone.
    override fun areContentsTheSame(oldItem: SeeAllData, newItem: SeeAllData): Boolean {
        return oldItem.title == newItem.title
    }
}
