/*
 * Default factory that passes each argument unchanged into the ChannelsExportUiModel constructor.
 */
package com.ixdenex.android.app.ui.screen.channels.export

import com.ixdenex.android.domain.entity.social.channels.UGChannel

class ChannelsExportUiModelFactoryImpl : ChannelsExportUiModelFactory {
    override fun create(
        channels: List<UGChannel>,
        hasMore: Boolean,
        channelModelType: ChannelsExportSource
    ): ChannelsExportUiModel {
        // The positional order matches the model's declaration: channels, hasMore, then
        // channelModelType.
        return ChannelsExportUiModel(channels, hasMore, channelModelType)
    }
}
