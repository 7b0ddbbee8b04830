/*
 * Immutable state of a channel list, a hasMore flag and a ChannelsExportSource, defaulting to
 * empty, false and ChannelsLoadSource.
 */
package com.ixdenex.android.app.ui.screen.channels.export

import com.ixdenex.android.domain.entity.social.channels.UGChannel

data class ChannelsExportUiModel(
    val channels: List<UGChannel> = emptyList(),
    val hasMore: Boolean = false,
    val channelModelType: ChannelsExportSource = ChannelsExportSource.ChannelsLoadSource
)
