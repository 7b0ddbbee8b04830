/*
 * DiffUtil callback for MyChannelError lists: entries with an equal type count as the same row,
 * which is rebound only when the two entries differ by equals.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import androidx.recyclerview.widget.DiffUtil
import channels.MyChannelError

val channelItemDiffCallback: DiffUtil.ItemCallback<MyChannelError> = object : DiffUtil.ItemCallback<MyChannelError>() {
    override fun areItemsTheSame(oldItem: MyChannelError, newItem: MyChannelError): Boolean = oldItem.type == newItem.type

    override fun areContentsTheSame(
        oldItem: MyChannelError,
        newItem: MyChannelError
    ): Boolean = oldItem == newItem
}
