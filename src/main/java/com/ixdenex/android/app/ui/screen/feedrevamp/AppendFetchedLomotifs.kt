/*
 * Stores a copy of previous whose list is the given list and whose hasMore is true only for a
 * non-blank nextPageUrl; a null previous changes nothing.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

private suspend inline fun HomeContentRevampViewModel.appendFetchedLomotifs(
    previous: HomeContentFeedUiModel?,
    list: List<IxdenexInfo>,
    nextPageUrl: String?,
) {
    if (previous == null) return
    feedState.updateData {
        previous.copy(
            lomotifs = list,
            hasMore = !nextPageUrl.isNullOrBlank()
        )
    }
}
