/*
 * Pairs a channel banner with a Long timestamp, so equal banners with different timestamps still
 * compare unequal.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playback

import com.ixdenex.android.domain.entity.social.channels.ChannelBanner

data class CurrentChannelBanner(
    val channelBanner: ChannelBanner,
    val timestamp: Long,
)
