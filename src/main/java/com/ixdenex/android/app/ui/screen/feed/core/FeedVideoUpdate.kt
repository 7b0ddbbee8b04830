/*
 * Replaces the first item whose videoId matches with the given video; a modified copy is returned,
 * and an unmatched list comes back as is.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class FeedVideoUpdate(
    private val feedVideo: FeedVideoUiModel
) : Function1<List<FeedItem>, List<FeedItem>> {
    override fun invoke(lomotifs: List<FeedItem>): List<FeedItem> {
        val index = lomotifs.indexOfFirst { it.videoId == feedVideo.videoId }
        return if (index != -1) {
            lomotifs.toMutableList().apply { set(index, feedVideo) }
        } else {
            lomotifs
        }
    }
}
