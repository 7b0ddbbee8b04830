/*
 * Builds a list transform that marks the video whose id matches the constructor's videoId as
 * blocked, copying it and leaving every other item as it was.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal class BlockStateUpdate constructor(private val videoId: String) :
    (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.map {
            when {
                // If several items share this videoId, each one is marked; if none match, the list
                // comes back with the same contents.
                it.videoId == videoId -> when (it) {
                    is FeedVideoUiModel -> it.copy(isBlocked = true)
                    else -> it
                }
                else -> it
            }
        }
    }
}
