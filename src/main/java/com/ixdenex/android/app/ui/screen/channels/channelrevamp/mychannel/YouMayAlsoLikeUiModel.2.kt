package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.entity.social.channels.YouMayAlsoLikeChannel

/**
 * The defaults describe an empty result: no channels and no next page.
 */
data class YouMayAlsoLikeUiModel(
    val channels: List<YouMayAlsoLikeChannel> = emptyList(),
    val hasMore: Boolean? = false,
    val nextUrl: String? = null
)
