package com.ixdenex.android.app.ui.screen.feed.core

import analytics.TrackingEvent
import app.user.currentUserId
import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.feed.FeedType

/**
 * The feed screen's own video events that the shared event classes don't hold (remix, comment,
 * completed view, full screen). Default trackers; user_id is the signed-in user.
 */
sealed class FeedVideoEvent(name: String) : TrackingEvent(name) {

    /** A tap on a video's remix or comment button. */
    sealed class VideoTap(name: String, private val source: Source?, private val video: FeedVideoUiModel) : FeedVideoEvent(name) {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "source" to source?.name,
                "video_id" to video.videoId,
                "owner_id" to video.owner.id,
                "user_id" to currentUserId()
            )
    }

    class Remix(source: Source?, video: FeedVideoUiModel) : VideoTap("feed_remix_tap", source, video)

    class Comment(source: Source?, video: FeedVideoUiModel) : VideoTap("feed_comment_tap", source, video)

    /** A video played to its end; position is the playback position reported with it. */
    class Completed(private val item: FeedItem, private val position: Int) : FeedVideoEvent("feed_video_completed") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "video_id" to (item as? FeedVideoUiModel)?.videoId,
                "position" to position,
                "user_id" to currentUserId()
            )
    }

    class FullScreenOpened(
        private val feedType: FeedType,
        private val source: Source?,
        private val videoId: String
    ) : FeedVideoEvent("feed_full_screen_open") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "feed_type" to feedType.name,
                "source" to source?.name,
                "video_id" to videoId,
                "user_id" to currentUserId()
            )
    }
}
