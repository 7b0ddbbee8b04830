/*
 * DiffUtil item callback for ExploreChannel lists: two entries are the same row when their postIds
 * match, and unchanged when equals holds.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel

val diffCallback = object : DiffUtil.ItemCallback<ExploreChannel>() {

    override fun areItemsTheSame(oldItem: ExploreChannel, newItem: ExploreChannel): Boolean =
        oldItem.postId == newItem.postId

    override fun areContentsTheSame(oldItem: ExploreChannel, newItem: ExploreChannel): Boolean =
        oldItem == newItem
}
