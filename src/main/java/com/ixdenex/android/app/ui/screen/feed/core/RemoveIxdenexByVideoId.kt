/*
 * Returns a copy of the feed list without any item whose videoId equals the given id, leaving the
 * input list as it was.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem

internal class RemoveIxdenexByVideoId(private val videoId: String) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(it: List<FeedItem>): List<FeedItem> {
        return it.toMutableList().apply {
            removeIf { it.videoId == videoId }
        }
    }
}
