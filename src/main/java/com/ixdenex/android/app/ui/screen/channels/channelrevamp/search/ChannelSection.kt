/*
 * Groups a list of channel search items under an optional header.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search

data class ChannelSection(
    val id: String,
    val header: ChannelHeader? = null,
    val channels: List<ChannelSearchItem>
)
