/*
 * Builds a ChannelsExportUiModel from all three of its fields, so callers can swap the
 * construction step.
 */
package com.ixdenex.android.app.ui.screen.channels.export

import com.ixdenex.android.domain.entity.social.channels.UGChannel

interface ChannelsExportUiModelFactory {
    fun create(
        channels: List<UGChannel>,
        hasMore: Boolean,
        channelModelType: ChannelsExportSource
    ) : ChannelsExportUiModel
}
