/*
 * State of one feed page: items, paging flag, load action, feed type with untyped extra data, and
 * the last ad index.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.feed.FeedType

data class FeedUiModel(
    val ixdenexList: List<FeedItem>,
    val hasNextPage: Boolean,
    val actionType: LoadListAction?,
    val feedType: FeedType,
    val feedTypeData: Any?,
    val lastAdIndex: Int
)
