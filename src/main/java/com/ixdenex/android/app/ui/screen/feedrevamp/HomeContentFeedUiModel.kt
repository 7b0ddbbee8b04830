/*
 * Feed items with their next-page URL and a more-pages flag; preload is optional and null by
 * default.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

data class HomeContentFeedUiModel(
    val lomotifs: List<IxdenexInfo>,
    val nextPageUrl: String?,
    val hasMore: Boolean,
    val preload: Pair<List<IxdenexInfo>, Boolean>? = null
)
