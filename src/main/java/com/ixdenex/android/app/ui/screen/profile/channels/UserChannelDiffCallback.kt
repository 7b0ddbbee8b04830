package com.ixdenex.android.app.ui.screen.profile.channels

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Channels are the same row when their ids match; a row is rebound when any field changed.
 */
fun userChannelDiffCallback(): DiffUtil.ItemCallback<UGChannel> =
    object : DiffUtil.ItemCallback<UGChannel>() {
        override fun areItemsTheSame(oldItem: UGChannel, newItem: UGChannel): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: UGChannel, newItem: UGChannel): Boolean =
            oldItem == newItem
    }
