/*
 * Syncs one clip's state into the feed. For the video with the given videoId, it replaces the
 * single matching clip in that video's clip list with a copy carrying privacy, favorite and name
 * taken from the domain clip. Everything else is passed through unchanged.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.PrivacyCodes

internal class ClipInIxdenexUpdate constructor(
    private val videoId: String,
    private val clip: AtomicClip
) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        return items.map { item ->
            when {
                // Non-video items with a matching id are kept, because only FeedVideoUiModel has a
                // clips list to copy.
                item.videoId == videoId -> when (item) {
                    is FeedVideoUiModel -> {
                        item.copy(
                            clips = item.clips.map { feedClip ->
                                when {
                                    // Privacy is derived by comparison, so any privacy code other
                                    // than PUBLIC_CODE, including unknown ones, makes the clip
                                    // private.
                                    feedClip.id == clip.id ->
                                        feedClip.copy(
                                            isPrivate = clip.privacy != PrivacyCodes.PUBLIC_CODE,
                                            isFavorite = clip.isFavorite,
                                            name = clip.name
                                        )
                                    else -> feedClip
                                }
                            }
                        )
                    }
                    else -> item
                }
                else -> item
            }
        }
    }
}
