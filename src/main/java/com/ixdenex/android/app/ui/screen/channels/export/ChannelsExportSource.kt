/*
 * Marks whether a channel list came from plain loading or from a keyword search.
 */
package com.ixdenex.android.app.ui.screen.channels.export

sealed interface ChannelsExportSource {
    object ChannelsLoadSource: ChannelsExportSource

    object KeywordSearchSource: ChannelsExportSource
}
