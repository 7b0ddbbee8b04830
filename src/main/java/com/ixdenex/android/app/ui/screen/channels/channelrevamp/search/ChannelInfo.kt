/*
 * Carries a channel info entry's id, message, integer image value and action.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search

data class ChannelInfo(
    val id: String,
    val message: String,
    val image: Int,
    val action: String
)
