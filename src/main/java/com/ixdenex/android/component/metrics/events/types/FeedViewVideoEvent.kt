/*
 * Builds the "view_video" tracking event from a feed item and its playback figures, then spreads
 * it into three property maps for different trackers. fromUiModel picks a private builder by the
 * item's runtime type; each builder clamps negative durations, computes the watched percentage and
 * flattens the item into plain strings, numbers and flags. The event keeps only those flattened
 * values. subEvents reads them afresh on each access and adds template keys only when a magic
 * template is present. getVideoIdentifier exposes the video id, which DuplicateEventWatcher uses
 * in its message when it sees the same event name twice within its threshold.
 */
package com.ixdenex.android.component.metrics.events.types

import analytics.TrackingEvent
import com.ixdenex.android.app.data.util.millisToSecondsDecimal
import com.ixdenex.android.app.data.util.extractHashtags
import com.ixdenex.android.app.data.util.reformatTime
import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.feed.main.SponsoredFeedUiModel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLabel
import com.ixdenex.android.domain.entity.social.ixdenex.MagicTemplate
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation
import app.util2.singleOrJoined
import app.analytics.EventTracker
import tracking.VideoViewTrackable
import app.analytics.recommendationParams
import app.user.currentUserId

/**
 * The constructor is private, so instances come only from fromUiModel and always hold values
 * already clamped and normalised by a builder. As a data class, equality covers every field,
 * including magicTemplate and recommendation.
 */
data class FeedViewVideoEvent private constructor(
    private val caption: String?,
    private val category: String?,
    private val channelName: String?,
    private val channelId: String?,
    private val clipIds: String?,
    private val clipCategoryTags: String?,
    private val comments: Int,
    private val feedType: String?,
    private val hashtag: String?,
    private val imageUrl: String?,
    private val likes: Int,
    private val ownerCountry: String?,
    private val ownerId: String?,
    private val ownerUsername: String?,
    private val publishTime: String?,
    private val rank: Int,
    private val songName: String?,
    private val songId: String?,
    private val source: String?,
    private val superlikeable: Boolean,
    private val throughputRate: Double,
    private val totalTime: Double,
    private val userId: String?,
    private val videoDuration: Double,
    private val videoId: String?,
    private val videoUrl: String?,
    private val magicTemplate: MagicTemplate?,
    private val recommendation: Recommendation?,
    private val hasUseClipsLabel: Boolean
) : TrackingEvent("view_video"), VideoViewTrackable {

    companion object {
        /**
         * Maps an organic feed video into the event, copying counts, owner, music and clip data
         * from the model. It reads the current user id at build time rather than when the event is
         * sent.
         */
        private fun buildFromFeedVideo(
            totalDuration: Int,
            secondsPlayed: Int,
            rank: Int,
            source: String?,
            channelId: String?,
            channelName: String?,
            feedVideo: FeedVideoUiModel
        ): FeedViewVideoEvent {
            // A negative total is reported as 0 in videoDuration, but the throughput division
            // below still uses the raw totalDuration.
            val parsedTotalDuration = if (totalDuration < 0) 0 else totalDuration
            // A negative played time falls back to the raw total, so the playback is reported as
            // fully watched; for example, -1 played of 9000 becomes 9000 played.
            val parsedSecondsPlayed = if (secondsPlayed < 0) totalDuration else secondsPlayed

            // Played time over total time, as a percentage. Both operands go through the same
            // conversion, so 4500 played of 9000 gives 50.0 whenever that conversion is
            // proportional.
            val throughput =
                parsedSecondsPlayed.millisToSecondsDecimal() /
                        totalDuration.millisToSecondsDecimal() * 100f
            // A zero total makes the division 0/0 (NaN) or x/0 (infinite). Either result is
            // reported as 0.0, so the tracker never receives a non-finite rate.
            val normalizedThroughput = if (throughput.isNaN() || throughput.isInfinite()) {
                0.0
            } else throughput

            // Clip ids are joined with a bare comma, for example "a,b". A video with no clips
            // yields null instead of an empty string.
            val clipIds = feedVideo.clips.joinToString(",") { clip -> clip.id }.ifEmpty { null }
            // Clip slugs are flattened across all clips, with a null slug list counted as empty,
            // and joined with comma plus space: slugs [x, y] and null give "x, y". If no clip has
            // slugs the result is null.
            val clipCategoryTags = feedVideo.clips
                .flatMap { it.slugs ?: emptyList() }
                .joinToString(", ")
                .ifEmpty { null }

            // The category and hashtag lists are collapsed by singleOrJoined. hasUseClipsLabel is
            // true only for the ClipRemix label. The comment and like counts are converted with
            // toInt before they are stored.
            return FeedViewVideoEvent(
                caption = feedVideo.caption,
                category = feedVideo.categorySlugs.singleOrJoined(),
                channelName = channelName,
                channelId = channelId,
                clipIds = clipIds,
                clipCategoryTags = clipCategoryTags,
                comments = feedVideo.commentCount.toInt(),
                feedType = feedVideo.feedType,
                hashtag = feedVideo.caption.extractHashtags().singleOrJoined(),
                imageUrl = feedVideo.imageUrl,
                likes = feedVideo.likeCount.toInt(),
                ownerCountry = feedVideo.owner.country,
                ownerId = feedVideo.owner.id,
                ownerUsername = feedVideo.owner.name,
                publishTime = feedVideo.createdAt,
                rank = rank,
                songName = feedVideo.music?.title,
                songId = feedVideo.music?.id,
                source = source,
                superlikeable = feedVideo.superLikeable,
                throughputRate = normalizedThroughput,
                totalTime = parsedSecondsPlayed.millisToSecondsDecimal(),
                userId = currentUserId(),
                videoDuration = parsedTotalDuration.millisToSecondsDecimal(),
                videoId = feedVideo.videoId,
                videoUrl = feedVideo.videoUrl,
                magicTemplate = feedVideo.magicTemplate,
                recommendation = feedVideo.recommendation,
                hasUseClipsLabel = feedVideo.ixdenexLabel == IxdenexLabel.ClipRemix
            )
        }

        /**
         * Mirrors buildFromFeedVideo, with the same duration clamping and NaN/infinity handling,
         * for sponsored items. Fields the sponsored model lacks are fixed to null, 0 or false. The
         * image URL comes from backgroundUrl, and caption hashtags and the recommendation are
         * still carried over.
         */
        private fun buildFromSponsoredFeed(
            totalDuration: Int,
            secondsPlayed: Int,
            rank: Int,
            source: String?,
            channelId: String?,
            channelName: String?,
            feedVideo: SponsoredFeedUiModel
        ): FeedViewVideoEvent {
            val parsedTotalDuration = if (totalDuration < 0) 0 else totalDuration
            val parsedSecondsPlayed = if (secondsPlayed < 0) totalDuration else secondsPlayed

            val throughput =
                parsedSecondsPlayed.millisToSecondsDecimal() /
                        totalDuration.millisToSecondsDecimal() * 100f
            val normalizedThroughput = if (throughput.isNaN() || throughput.isInfinite()) {
                0.0
            } else throughput

            return FeedViewVideoEvent(
                caption = feedVideo.caption,
                category = null,
                channelName = channelName,
                channelId = channelId,
                clipIds = null,
                clipCategoryTags = null,
                comments = 0,
                feedType = feedVideo.feedType,
                hashtag = feedVideo.caption.extractHashtags().singleOrJoined(),
                imageUrl = feedVideo.backgroundUrl,
                likes = 0,
                ownerCountry = feedVideo.owner.country,
                ownerId = feedVideo.owner.id,
                ownerUsername = feedVideo.owner.name,
                publishTime = feedVideo.createdAt,
                rank = rank,
                songName = null,
                songId = null,
                source = source,
                superlikeable = false,
                throughputRate = normalizedThroughput,
                totalTime = parsedSecondsPlayed.millisToSecondsDecimal(),
                userId = currentUserId(),
                videoDuration = parsedTotalDuration.millisToSecondsDecimal(),
                videoId = feedVideo.videoId,
                videoUrl = feedVideo.videoUrl,
                magicTemplate = null,
                recommendation = feedVideo.recommendation,
                hasUseClipsLabel = false
            )
        }

        /**
         * Constructs a [FeedViewVideoEvent] from the given [uiModel]. Returns null if FeedViewVideoEvent
         * cannot be constructed from [uiModel]
         */
        fun fromUiModel(
            totalDuration: Int,
            secondsPlayed: Int,
            rank: Int,
            source: Source?,
            channelId: String?,
            channelName: String?,
            uiModel: FeedItem
        ): FeedViewVideoEvent? {
            // A null source leaves the source property null in every sub-event.
            val sourceName = source?.name
            // Only the two shown FeedItem types produce an event. Any other item returns null, so
            // callers must handle the absent event.
            return when (uiModel) {
                is FeedVideoUiModel -> buildFromFeedVideo(
                    totalDuration = totalDuration,
                    secondsPlayed = secondsPlayed,
                    rank = rank,
                    source = sourceName,
                    channelId = channelId,
                    channelName = channelName,
                    feedVideo = uiModel
                )
                is SponsoredFeedUiModel -> buildFromSponsoredFeed(
                    totalDuration = totalDuration,
                    secondsPlayed = secondsPlayed,
                    rank = rank,
                    source = sourceName,
                    channelId = channelId,
                    channelName = channelName,
                    feedVideo = uiModel
                )
                else -> null
            }
        }
    }

    /**
     * A missing video id becomes the empty string, so this method never returns null.
     */
    override fun getVideoIdentifier(): String {
        return videoId.orEmpty()
    }

    /**
     * Produces three sub-events from the same fields. The first targets the kinesis, amplitude and
     * firebase trackers explicitly. The second calls withTrackers without a tracker set and
     * prefixes the recommendation parameters. The third targets TrackerRegistry.kinesis with its
     * own key set. Compared with the other two, that third map uses "uid" instead of "user_id" and
     * drops category, channel and owner_username. It adds publish_time, reformatted when present,
     * and a fixed recommender_type of "default". In each merge, later maps win on duplicate keys:
     * event fields override recommendation parameters, and template keys override both.
     */
    override val subEvents: List<TrackingEvent> get() {
        // Template details are only attached when the video was made from a magic template
        val magicTemplateParams: Map<String, Any?> = if (magicTemplate != null) {
            // Template id and short title are added only for videos built from a magic template.
            // Sponsored events never have one, because their builder sets magicTemplate to null.
            mapOf(
                Properties.TEMPLATE_ID to magicTemplate.id,
                Properties.TEMPLATE_NAME to magicTemplate.shortTitle
            )
        } else {
            // Without a template, adding the empty map leaves each property map unchanged.
            emptyMap()
        }
        // The list order fixes the order in which the three sub-events are given to trackers, so
        // adding, removing or reordering entries changes what each tracker receives.
        return listOf(
            withTrackers(
                setOf(EventTracker.kinesis, EventTracker.amplitude, EventTracker.firebase),
                properties = mapOf(
                    Properties.CAPTION to caption,
                    Properties.CATEGORY to category,
                    Properties.CATEGORY_TAGS to clipCategoryTags,
                    Properties.CHANNEL to channelName,
                    Properties.CHANNEL_ID to channelId,
                    Properties.CLIP_ID to clipIds,
                    Properties.COMMENTS to comments,
                    Properties.FEED_TYPE to feedType,
                    Properties.HASHTAG to hashtag,
                    Properties.IMAGE_URL to imageUrl,
                    Properties.LIKES to likes,
                    Properties.OWNER_COUNTRY to ownerCountry,
                    Properties.OWNER_ID to ownerId,
                    Properties.OWNER_USERNAME to ownerUsername,
                    Properties.RANK to rank,
                    Properties.SONG to songName,
                    Properties.SONG_ID to songId,
                    Properties.SOURCE to source,
                    Properties.SUPERLIKEABLE to superlikeable,
                    Properties.THROUGHPUT_RATE to throughputRate,
                    Properties.TOTAL_TIME to totalTime,
                    Properties.USER_ID to userId,
                    Properties.USE_CLIPS_TAG to hasUseClipsLabel,
                    Properties.VIDEO_DURATION to videoDuration,
                    Properties.VIDEO_ID to videoId,
                    Properties.VIDEO_URL to videoUrl,
                ) + magicTemplateParams
            ),
            withTrackers(
                properties = recommendation.recommendationParams().plus(
                    mapOf(
                        Properties.CAPTION to caption,
                        Properties.CATEGORY to category,
                        Properties.CATEGORY_TAGS to clipCategoryTags,
                        Properties.CHANNEL to channelName,
                        Properties.CHANNEL_ID to channelId,
                        Properties.CLIP_ID to clipIds,
                        Properties.COMMENTS to comments,
                        Properties.FEED_TYPE to feedType,
                        Properties.HASHTAG to hashtag,
                        Properties.IMAGE_URL to imageUrl,
                        Properties.LIKES to likes,
                        Properties.OWNER_COUNTRY to ownerCountry,
                        Properties.OWNER_ID to ownerId,
                        Properties.OWNER_USERNAME to ownerUsername,
                        Properties.RANK to rank,
                        Properties.SONG to songName,
                        Properties.SONG_ID to songId,
                        Properties.SOURCE to source,
                        Properties.SUPERLIKEABLE to superlikeable,
                        Properties.THROUGHPUT_RATE to throughputRate,
                        Properties.TOTAL_TIME to totalTime,
                        Properties.USER_ID to userId,
                        Properties.USE_CLIPS_TAG to hasUseClipsLabel,
                        Properties.VIDEO_DURATION to videoDuration,
                        Properties.VIDEO_ID to videoId,
                        Properties.VIDEO_URL to videoUrl,
                    ) + magicTemplateParams
                )
            ),
            // Kinesis
            withTrackers(
                EventTracker.TrackerRegistry.kinesis,
                properties = recommendation.recommendationParams().plus(
                    mapOf(
                        Properties.CAPTION to caption,
                        Properties.CATEGORY_TAGS to clipCategoryTags,
                        Properties.CHANNEL_ID to channelId,
                        Properties.CLIP_ID to clipIds,
                        Properties.COMMENTS to comments,
                        Properties.FEED_TYPE to feedType,
                        Properties.HASHTAG to hashtag,
                        Properties.IMAGE_URL to imageUrl,
                        Properties.LIKES to likes,
                        Properties.OWNER_COUNTRY to ownerCountry,
                        Properties.OWNER_ID to ownerId,
                        Properties.PUBLISH_TIME to publishTime?.let { reformatTime(it, "yyyy-MM-dd'T'HH:mm:ss'Z'") },
                        Properties.RANK to rank,
                        Properties.RECOMMENDER_TYPE to "default",
                        Properties.SONG to songName,
                        Properties.SONG_ID to songId,
                        Properties.SOURCE to source,
                        Properties.SUPERLIKEABLE to superlikeable,
                        Properties.THROUGHPUT_RATE to throughputRate,
                        Properties.TOTAL_TIME to totalTime,
                        Properties.UID to userId,
                        Properties.USE_CLIPS_TAG to hasUseClipsLabel,
                        Properties.VIDEO_DURATION to videoDuration,
                        Properties.VIDEO_ID to videoId,
                        Properties.VIDEO_URL to videoUrl,
                    ) + magicTemplateParams
                )
            )
        )
    }

    /**
     * These strings are the property names the trackers receive, so renaming a constant renames
     * the reported property. USER_ID and UID carry the same value under different keys: UID is
     * used only in the third sub-event and USER_ID in the first two.
     */
    private object Properties {
        const val CAPTION = "caption"
        const val CATEGORY = "category"
        const val CATEGORY_TAGS = "category_tags"
        const val CHANNEL = "channel"
        const val CHANNEL_ID = "channel_id"
        const val CLIP_ID = "clip_id"
        const val COMMENTS = "comments"
        const val FEED_TYPE = "feed_type"
        const val HASHTAG = "hashtag"
        const val IMAGE_URL = "image_url"
        const val LIKES = "likes"
        const val OWNER_COUNTRY = "owner_country"
        const val OWNER_ID = "owner_id"
        const val OWNER_USERNAME = "owner_username"
        /**
         * Used only in the third sub-event, with the value passed through reformatTime.
         */
        const val PUBLISH_TIME = "publish_time"
        const val RANK = "rank"
        /**
         * Always sent with the literal value "default" in the third sub-event.
         */
        const val RECOMMENDER_TYPE = "recommender_type"
        const val SONG = "song"
        const val SONG_ID = "song_id"
        const val SOURCE = "source"
        const val SUPERLIKEABLE = "superlikeable"
        /**
         * TEMPLATE_ID and TEMPLATE_NAME appear only through magicTemplateParams, so they are
         * absent whenever the event has no magic template.
         */
        const val TEMPLATE_ID = "template_id"
        const val TEMPLATE_NAME = "template_name"
        const val THROUGHPUT_RATE = "throughput_rate"
        const val TOTAL_TIME = "total_time"
        const val USER_ID = "user_id"
        const val UID = "uid"
        /**
         * Carries hasUseClipsLabel, which only the ClipRemix label sets to true.
         */
        const val USE_CLIPS_TAG = "use_clips_tag"
        const val VIDEO_DURATION = "video_duration"
        const val VIDEO_ID = "video_id"
        const val VIDEO_URL = "video_url"
    }
}
