/*
 * Prepends one video to a feed list and returns a new list, so the list passed in is never
 * modified.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class AddVideoToListTransform(private val video: FeedVideoUiModel) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.toMutableList().apply {
            // Index 0 puts the video first: for [a, b] the result is [video, a, b].
            add(0, video)
        }
    }
}
