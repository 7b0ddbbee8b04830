/*
 * Channels split into a static list and a paged list, plus an optional URL for the next page.
 */
package com.ixdenex.android.domain.entity.social.channels

data class ChannelSwitchList(
    val staticChannels: List<UGChannel>,
    val channels: List<UGChannel>,
    val nextPageUrl: String?
)
