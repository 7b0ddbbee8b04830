/*
 * Holds the channel rows, a more-pages flag and the next page URL, all null by default.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.entity.social.channels.YouMayAlsoLikeChannel

data class YouMayAlsoLikeUiModel(
    val channels: List<YouMayAlsoLikeChannel>? = null,
    val hasMore: Boolean? = null,
    val nextUrl: String? = null
)
