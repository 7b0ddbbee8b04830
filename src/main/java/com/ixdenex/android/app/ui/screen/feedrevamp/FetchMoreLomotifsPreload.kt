/*
 * Puts the fetched page aside as preload on a copy of previous, paired with whether nextPageUrl
 * has non-blank text; a null previous skips the update.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

private suspend inline fun HomeContentRevampViewModel.fetchMoreLomotifsPreload(
    previous: HomeContentFeedUiModel?,
    lomotifs: List<IxdenexInfo>,
    nextPageUrl: String?,
) {
    if (previous == null) return
    feedState.updateData {
        previous.copy(
            preload = Pair(first = lomotifs, second = !nextPageUrl.isNullOrBlank())
        )
    }
}
