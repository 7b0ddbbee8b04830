/*
 * Returns the TopChannelUiModel given to its constructor on every invocation, with no changes.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

internal class RemoveRecentChannelUiModelSupplier(
    private val uiModel: TopChannelUiModel
): () -> TopChannelUiModel {
    override fun invoke(): TopChannelUiModel {
        return uiModel
    }
}
