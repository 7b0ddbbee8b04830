/*
 * Sets the privacy flag of the video matching videoId to the given value, leaving other items and
 * non-video items unchanged.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

internal class PrivacyUpdate constructor(
    private val videoId: String,
    private val isPrivate: Boolean
) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.map {
            when {
                // The flag is replaced outright, so this can make a video either private or
                // public.
                it.videoId == videoId -> when (it) {
                    is FeedVideoUiModel -> it.copy(
                        isPrivate = isPrivate
                    )
                    else -> it
                }
                else -> it
            }
        }
    }
}
