/*
 * Holds one snapshot of the channel switcher list: the loaded channels and the paging state.
 */
package com.ixdenex.android.app.ui.screen.channels.switcher

import com.ixdenex.android.domain.entity.social.channels.UGChannel

data class ChannelSwitcherUiModel(
    val staticChannels: List<UGChannel>,
    val channels: List<UGChannel>,
    val hasMore: Boolean,
    val nextUrl: String?,
    val needToScrollUp: Boolean
)
