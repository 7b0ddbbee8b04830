/*
 * Builds the navigation event from the tapped item's id and the current feed's nextPageUrl, which
 * is null when the feed state holds no data.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

private class NavigateToFeedLambda internal constructor(
    private val tappedIxdenex: IxdenexInfo,
    private val model: HomeContentRevampViewModel,
) : () -> HomeContentEvent {
    override fun invoke(): HomeContentEvent = HomeContentEvent.NavigateToFeed(
        buttonIxdenexId = tappedIxdenex.id,
        lastNextPageUrl = model.feedState.value.dataOrNull()?.nextPageUrl
    )
}
