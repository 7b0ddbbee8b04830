/*
 * Builds a fresh feed model from a page and its next-page URL; hasMore is true only when the URL
 * has non-blank text, so null or spaces give false.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

private class IxdenexListLambda internal constructor(
    private val lomotifs: List<IxdenexInfo>,
    private val nextPageUrl: String?,
) : () -> HomeContentFeedUiModel {
    override fun invoke(): HomeContentFeedUiModel = HomeContentFeedUiModel(
        lomotifs = lomotifs,
        nextPageUrl = nextPageUrl,
        hasMore = !nextPageUrl.isNullOrBlank()
    )
}
