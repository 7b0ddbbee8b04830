/*
 * Carries a selected channel's id and title together as one value.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

data class TopSelectedChannelData (
    val channelId: String,
    val channelTitle: String,
)
