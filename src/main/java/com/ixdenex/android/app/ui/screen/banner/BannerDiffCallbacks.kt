/*
 * Supplies one shared DiffUtil item callback for banner lists. Both checks use equals, so any
 * changed field makes an item count as removed and reinserted rather than updated in place.
 */
@file:JvmName("BannerDiffCallbacks")

package com.ixdenex.android.app.ui.screen.banner

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner

private val diffCallback = object : DiffUtil.ItemCallback<ChannelBanner>() {
    override fun areItemsTheSame(oldItem: ChannelBanner, newItem: ChannelBanner): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ChannelBanner, newItem: ChannelBanner): Boolean {
        return oldItem == newItem
    }
}

fun getDiffCallback() = diffCallback
