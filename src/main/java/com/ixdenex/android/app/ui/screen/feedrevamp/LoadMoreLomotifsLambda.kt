/*
 * Merges a consumed preload into the model: the list becomes the given list, hasMore takes the
 * preload's flag, and preload is cleared so it is used once.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

private class LoadMoreLomotifsLambda internal constructor(
    private val previous: HomeContentFeedUiModel,
    private val list: List<IxdenexInfo>,
    private val preload: Pair<List<IxdenexInfo>, Boolean>,
) : () -> HomeContentFeedUiModel {
    override fun invoke(): HomeContentFeedUiModel = previous.copy(
        lomotifs = list,
        hasMore = preload.second,
        preload = null
    )
}
