/*
 * DiffUtil callback for MyChannel lists: two entries are the same row when their id matches, and
 * that row is unchanged only when both compare equal.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import androidx.recyclerview.widget.DiffUtil
import channels.MyChannel

val channelDiffCallback: DiffUtil.ItemCallback<MyChannel> = object : DiffUtil.ItemCallback<MyChannel>() {
    override fun areItemsTheSame(oldItem: MyChannel, newItem: MyChannel): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: MyChannel,
        newItem: MyChannel
    ): Boolean = oldItem == newItem
}
