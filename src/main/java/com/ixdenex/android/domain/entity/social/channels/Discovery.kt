/*
 * Groups a named discovery section's banners and channels; both lists default to empty.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class Discovery(
    val name: String? = null,
    val banners: List<ChannelBanner> = ArrayList(),
    val channels: List<UGChannel> = ArrayList()
) : Serializable
