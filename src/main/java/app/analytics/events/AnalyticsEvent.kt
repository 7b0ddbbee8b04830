/*
 * Defines the analytics events the app reports for feed, comment, like, share, campaign and
 * playback actions, and which tracking backends each one goes to. Every event subclass turns its
 * constructor data into key-value maps and picks EventTracker backends. Simple events override
 * properties and trackers, so one payload goes to every backend they name. Richer events override
 * subEvents and build several payloads with withTrackers, each with its own tracker set and keys,
 * and sometimes its own name. Maps declared as initialized vals are built once when the event is
 * constructed; subEvents getters rebuild their lists, timestamps included, on every read.
 */
package app.analytics.events

import analytics.TrackingEvent
import analytics.toSource
import app.analytics.EventTracker
import app.analytics.recommendationParams
import app.analytics.shareChannelName
import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.feed.main.SponsoredFeedUiModel
import app.user.currentUserId
import app.util2.DateUtils
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.MagicTemplate
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation
import kotlin.reflect.KClass

/**
 * Being sealed, every event type is one of the subclasses below, so code that handles
 * AnalyticsEvent can match on them exhaustively. Each subclass passes its event name up to
 * TrackingEvent.
 */
sealed class AnalyticsEvent(eventName: String) :
    TrackingEvent(eventName) {

    /**
     * Reports playback of a multi-clip video by emitting one payload per clip that has been
     * reached. currentDuration must use the same unit as each clip's duration, because the two are
     * compared directly.
     */
    data class ViewClip(
        val userId: String?,
        val video: FeedItem,
        val currentDuration: Int
    ) : AnalyticsEvent("view_clip") {
        /**
         * Recomputed on every read, walking the clips in order while keeping a running start
         * offset.
         */
        override val subEvents: List<TrackingEvent>
            get() {
                val clips = video.clips
                // Running start offset of the current clip, found by summing the durations of all
                // earlier clips.
                var duration = 0
                val events = mutableListOf<TrackingEvent>()
                // One event per clip that started playing before the current position
                clips.forEachIndexed { index, it ->
                    val clipDuration = it.duration
                    // Worked example: clip durations 3, 4, 5 with currentDuration 5 give start
                    // offsets 0, 3 and 7, so clips 0 and 1 are reported and clip 2 is not. Because
                    // the test is <=, a clip starting exactly at the current position is counted.
                    if (duration <= currentDuration) {
                        events.add(
                            withTrackers(
                                EventTracker.amplitudeAndFirebase + EventTracker.moEngage,
                                properties = mapOf(
                                    "user_id" to userId,
                                    "video_id" to video.videoId,
                                    "video_url" to video.videoUrl,
                                    "duration" to clipDuration,
                                    "owner_id" to video.owner.id,
                                    "is_owner" to video.owned,
                                    "clip_link" to it.preview,
                                    "order" to index
                                )
                            )
                        )
                    }
                    // The offset is advanced only after the check, so the check sees the clip's
                    // start, not its end. The loop never stops early, but later clips are simply
                    // skipped once their offset passes currentDuration.
                    duration += clipDuration
                }
                // Empty when the video has no clips.
                return events
            }
    }

    /**
     * Reports a share. platform is an integer code that shareChannelName converts into the "type"
     * value.
     */
    data class ShareVideo(
        val platform: Int,
        val source: Source?,
        val videoId: String,
        val song: String?,
        val superlikeable: Boolean? = false,
        val recommendation: Recommendation?
    ) : AnalyticsEvent("share_video") {
        /**
         * Two payloads with the same share fields: a plain one for Firebase and MoEngage, and one
         * for Amplitude and Kinesis that also carries the recommendation parameters.
         */
        override val subEvents: List<TrackingEvent>
            get() {
                // The time is formatted separately for each payload and again on every read of
                // subEvents, so the two payloads can hold different seconds.
                return listOf(
                    withTrackers(
                        trackers = setOf(
                            EventTracker.firebase,
                            EventTracker.moEngage
                        ),
                        properties = mapOf(
                            "song" to song,
                            "source" to source?.name,
                            "superlikeable" to superlikeable,
                            "time" to DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
                            "type" to platform.shareChannelName(),
                            "user_id" to currentUserId(),
                            "video_id" to videoId
                        )
                    ),
                    withTrackers(
                        trackers = setOf(
                            EventTracker.amplitude,
                            EventTracker.kinesis
                        ),
                        properties = recommendation.recommendationParams().plus(
                            mapOf(
                                "song" to song,
                                "source" to source?.name,
                                "superlikeable" to superlikeable,
                                "time" to DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
                                "type" to platform.shareChannelName(),
                                "user_id" to currentUserId(),
                                "video_id" to videoId
                            )
                        )
                    )
                )
            }
    }

    /**
     * Reports a like on a comment and sends the same map to Amplitude, Firebase and MoEngage.
     */
    data class LikeComment(
        val channelId: String?,
        val video: FeedVideoUiModel,
        val isSubComment: Boolean,
        val source: Source?,
        val comment: Comment,
        val userId: String?
    ) : AnalyticsEvent("like_comment") {
        /**
         * Initialized once in the constructor, so "time" records when the event object was
         * created, not when it is sent. Being outside the primary constructor, this map is not
         * part of the data class equals.
         */
        override val properties: Map<String, Any?> = mapOf(
            "channel_id" to channelId,
            "feed_type" to video.feedType,
            "is_sub_comment" to isSubComment,
            "owner_id" to video.owner.id,
            "source" to source?.name,
            "text" to comment.text,
            "time" to DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
            "user_id" to userId,
            "video_id" to video.videoId
        )

        /**
         * Recomputed on each access by joining the two tracker sets.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage
    }

    /**
     * Reports a new comment or reply, with the same fields shaped three ways for different
     * backends.
     */
    data class AddComment(
        val channelId: String?,
        val video: FeedVideoUiModel,
        val isSubComment: Boolean,
        val source: Source?,
        val comment: Comment,
        val userId: String?
    ) : AnalyticsEvent("comment"){
        /**
         * Firebase and MoEngage get the plain fields. Amplitude gets them merged after the
         * recommendation parameters, so an explicit key overrides a recommendation key of the same
         * name. Kinesis gets the merged form too, but with "uid" instead of "user_id" and no
         * "time".
         */
        override val subEvents: List<TrackingEvent>
            get() {
                return listOf(
                    withTrackers(
                        trackers = setOf(
                            EventTracker.firebase,
                            EventTracker.moEngage
                        ),
                        properties = mapOf(
                            "channel_id" to channelId,
                            "feed_type" to video.feedType,
                            "is_sub_comment" to isSubComment,
                            "owner_id" to video.owner.id,
                            "source" to source?.name,
                            "superlikeable" to video.superLikeable,
                            "text" to comment.text,
                            "time" to DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
                            "user_id" to userId,
                            "video_id" to video.videoId
                        )
                    ),
                    withTrackers(
                        trackers = setOf(
                            EventTracker.amplitude
                        ),
                        properties = video.recommendation.recommendationParams().plus(
                            mapOf(
                                "channel_id" to channelId,
                                "feed_type" to video.feedType,
                                "is_sub_comment" to isSubComment,
                                "owner_id" to video.owner.id,
                                "source" to source?.name,
                                "superlikeable" to video.superLikeable,
                                "text" to comment.text,
                                "time" to DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
                                "user_id" to userId,
                                "video_id" to video.videoId
                            )
                        )
                    ),
                    withTrackers(
                        EventTracker.kinesis,
                        properties = video.recommendation.recommendationParams().plus(
                            mapOf(
                                "channel_id" to channelId,
                                "feed_type" to video.feedType,
                                "is_sub_comment" to isSubComment,
                                "owner_id" to video.owner.id,
                                "source" to source?.name,
                                "superlikeable" to video.superLikeable,
                                "text" to comment.text,
                                "uid" to userId,
                                "video_id" to video.videoId
                            )
                        )
                    )
                )
            }
    }

    /**
     * Reports a video like, adding template fields when the video was made from a MagicTemplate.
     */
    data class Like(
        val video: FeedVideoUiModel,
        val channelId: String?,
        val source: Source?,
        val magicTemplate: MagicTemplate?,
        val userId: String?
    ) : AnalyticsEvent("like") {
        override val subEvents: List<TrackingEvent>
            get() {
                // An empty map when there is no template, so appending it with + leaves the other
                // payloads unchanged.
                val templateParams = magicTemplate?.let {
                    mapOf(
                        "template_id" to it.id,
                        "template_name" to it.shortTitle
                    )
                } ?: mapOf()
                // Firebase, Branch and MoEngage share one payload. Amplitude and Kinesis each get
                // the recommendation parameters first, then the like fields, then the template
                // fields; later maps win on duplicate keys. Only the Kinesis payload adds
                // recommender_type "default". Category slugs are sent as an array rather than a
                // list.
                return listOf(
                    withTrackers(
                        trackers = setOf(
                            EventTracker.firebase,
                            EventTracker.branch,
                            EventTracker.moEngage
                        ),
                        properties = mapOf(
                            "category" to video.categorySlugs.toTypedArray(),
                            "channel_id" to channelId,
                            "feed_type" to video.feedType,
                            "owner_id" to video.owner.id,
                            "source" to source?.name,
                            "superlikeable" to video.superLikeable,
                            "user_id" to userId,
                            "video_id" to video.videoId
                        ) + templateParams
                    ),
                    withTrackers(
                        trackers = setOf(
                            EventTracker.amplitude
                        ),
                        properties = video.recommendation.recommendationParams().plus(
                            mapOf(
                                "category" to video.categorySlugs.toTypedArray(),
                                "channel_id" to channelId,
                                "feed_type" to video.feedType,
                                "owner_id" to video.owner.id,
                                "source" to source,
                                "superlikeable" to video.superLikeable,
                                "user_id" to userId,
                                "video_id" to video.videoId
                            ) + templateParams
                        )
                    ),
                    withTrackers(
                        EventTracker.kinesis,
                        properties = video.recommendation.recommendationParams().plus(
                            mapOf(
                                "category" to video.categorySlugs.toTypedArray(),
                                "channel_id" to channelId,
                                "feed_type" to video.feedType,
                                "owner_id" to video.owner.id,
                                "recommender_type" to "default",
                                "source" to source,
                                "superlikeable" to video.superLikeable,
                                "user_id" to userId,
                                "video_id" to video.videoId
                            ) + templateParams
                        )
                    )
                )
            }
    }

    /**
     * Reports an unlike using title-case event and property names, sent only to the trackers in
     * amplitudeTracked.
     */
    data class UnlikeVideo(private val id: String?, private val source: Source?) :
        AnalyticsEvent("Unlike Video") {
        override val properties: Map<String, Any?> = mapOf(
            "Video ID" to id,
            "Source" to source?.name
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeTracked
    }

    /**
     * Reports a timed-out request. Each payload carries its own name, so one action is reported
     * under different event names per backend.
     */
    data class ErrorRequestTimedOut(val source: Source? = null) :
        AnalyticsEvent("") {
        /**
         * The amplitudeTracked payload uses a bracketed title-case name and a "Source" key; the
         * MoEngage payload uses a snake_case name and a "source" key. Both are null-safe when no
         * source is given.
         */
        override val subEvents: List<TrackingEvent>
            get() {
                return listOf(
                    withTrackers(
                        trackers = EventTracker.amplitudeTracked,
                        name = "[Error] Request Timed Out",
                        properties = mapOf(
                            "Source" to source?.name
                        )
                    ),
                    withTrackers(
                        EventTracker.moEngage,
                        name = "request_timed_out",
                        properties = mapOf(
                            "source" to source?.name
                        )
                    )
                )
            }
    }

    /**
     * Reports a feed refresh; the map holds only the source name, which is null when source is
     * null.
     */
    data class RefreshFeed(
        private val source: Source?
    ) : AnalyticsEvent("refresh_feed") {
        override val properties: Map<String, String?> = mapOf(
            "source" to source?.name
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase
    }

    /**
     * Reports a tap through to a video, copying display fields from the IxdenexInfo together with
     * its list position.
     */
    data class ClickThroughVideo(
        private val ixdenex: IxdenexInfo,
        private val rank: Int = 0,
        private val channelId: String? = null,
        private val source: Source,
        private val sourceName: String?,
        private val userId: String?
    ) : AnalyticsEvent("feed_ctr_video") {
        /**
         * Built once at construction, so action_time is the creation time. source is non-null and
         * read directly, while owner_id is null when the video has no user. rank defaults to 0
         * when the caller gives none.
         */
        override val properties: Map<String, Any?> = mapOf(
            "action_time" to DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
            "caption" to ixdenex.caption,
            "channel_id" to channelId,
            "comments" to ixdenex.commentsCount,
            "image_url" to ixdenex.thumbnailUrl,
            "likes" to ixdenex.likesCount,
            "owner_id" to ixdenex.user?.id,
            "publish_time" to ixdenex.created,
            "rank" to rank,
            "recommender_type" to "default",
            "source" to source.name,
            "source_name" to sourceName,
            "uid" to userId,
            "video_id" to ixdenex.id,
            "video_url" to ixdenex.videoUrl
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage
    }

    /**
     * Reports that a campaign call-to-action appeared on a regular feed video; the deeplink comes
     * from the campaign banner.
     */
    data class VideoCampaignCTAAppear(
        val video: FeedVideoUiModel,
        val userId: String?
    ) : AnalyticsEvent("video_campaign_cta_appear") {
        override val properties: Map<String, String?> = mapOf(
            "cta_deeplink" to video.campaignBannerDeepLink,
            "owner_id" to video.owner.id,
            "user_id" to userId,
            "video_id" to video.videoId,
            "video_url" to video.videoUrl
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase
    }

    /**
     * Uses the same event name as VideoCampaignCTAAppear, so sponsored and regular appearances are
     * counted as one event. The deeplink is taken from the sponsored model's footer instead.
     */
    data class SponsoredVideoCampaignCTAAppear(
        val video: SponsoredFeedUiModel,
        val userId: String?
    ) : AnalyticsEvent("video_campaign_cta_appear") {
        override val properties: Map<String, String?> = mapOf(
            "cta_deeplink" to video.footerDeeplink,
            "owner_id" to video.owner.id,
            "user_id" to userId,
            "video_id" to video.videoId,
            "video_url" to video.videoUrl
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase
    }

    /**
     * Reports a tap on a regular video's campaign call-to-action and, unlike the appear event,
     * also sends it to MoEngage.
     */
    data class VideoCampaignCTAClick(
        val video: FeedVideoUiModel,
        val userId: String?
    ) : AnalyticsEvent("video_campaign_cta_click") {
        override val properties: Map<String, String?> = mapOf(
            "cta_deeplink" to video.campaignBannerDeepLink,
            "owner_id" to video.owner.id,
            "user_id" to userId,
            "video_id" to video.videoId,
            "video_url" to video.videoUrl
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage
    }

    /**
     * Reports that the user chose to watch content flagged as sensitive; this one goes to
     * MoEngage.
     */
    data class ViewSensitiveContent(
        val userId: String?,
        val videoId: String?
    ) : AnalyticsEvent("view_sensitive_content") {
        override val properties: Map<String, String?> = mapOf(
            "user_id" to userId,
            "video_id" to videoId
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage
    }

    /**
     * Reports that the user skipped sensitive content. This event goes to Kinesis, whereas the
     * view event goes to MoEngage.
     */
    data class SkipSensitiveContent(
        val userId: String?,
        val videoId: String?
    ) : AnalyticsEvent("skip_sensitive_content") {
        override val properties: Map<String, String?> = mapOf(
            "user_id" to userId,
            "video_id" to videoId
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.kinesis
    }

    /**
     * The userId default is evaluated each time the event is constructed, so it reflects whoever
     * is signed in at that moment.
     */
    data class FeedLivestreamClick(
        val userId: String? = currentUserId(),
        val channelId: String? = null
    ) : AnalyticsEvent("feed_livestream_click") {
        override val properties: Map<String, String?> = mapOf(
            "user_id" to userId,
            "channel_id" to channelId
        )
        /**
         * Spelled out as an explicit set instead of one of the shared combinations.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.amplitude,
                EventTracker.moEngage
            )
    }

    /**
     * Reports a tap on the feed's expand control. feed_type is sent as the name of the Source
     * mapped from the FeedType, and is null when feedType is null.
     */
    data class ExpandClick(
        val feedType: FeedType?,
        val source: Source?,
        val videoId: String?,
        val userId: String? = currentUserId()
    ) : AnalyticsEvent("feed_expand_click") {
        override val properties: Map<String, String?> = mapOf(
            "feed_type" to feedType?.toSource()?.name,
            "source" to source?.name,
            "user_id" to userId,
            "video_id" to videoId
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndMoEngage
    }

    /**
     * Reports a tap on a video's music link. When the video has no music, the four song fields are
     * all null and only the user and video IDs carry values.
     */
    data class MusicLinkClick(
        val userId: String? = currentUserId(),
        val model: FeedVideoUiModel
    ) : AnalyticsEvent("feed_music_link_click") {
        override val properties: Map<String, Any?> = mapOf(
            "user_id" to userId,
            "video_id" to model.videoId,
            "song_id" to model.music?.id,
            "song_name" to model.music?.title,
            "artist" to model.music?.artist,
            "original_music_owner_id" to model.music?.userOwnerId
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndMoEngage
    }

    /**
     * A singleton that carries only its event name and trackers and overrides no properties, so
     * every favorite is reported the same way.
     */
    object FavoriteIxdenex : AnalyticsEvent("favorite_ixdenex") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndMoEngage
    }

    /**
     * Mirrors FavoriteIxdenex: a singleton with no properties of its own, sent to the same
     * trackers.
     */
    object UnfavoriteIxdenex : AnalyticsEvent("unfavorite_ixdenex") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndMoEngage
    }

    /**
     * Has the same fields and trackers as MusicLinkClick but a different event name, so both taps
     * share the song details.
     */
    data class UseClipsLabelClick(
        val userId: String? = currentUserId(),
        val model: FeedVideoUiModel
    ) : AnalyticsEvent("use_clips_label_click") {
        override val properties: Map<String, Any?> = mapOf(
            "user_id" to userId,
            "video_id" to model.videoId,
            "song_id" to model.music?.id,
            "song_name" to model.music?.title,
            "artist" to model.music?.artist,
            "original_music_owner_id" to model.music?.userOwnerId
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndMoEngage
    }

    /**
     * Reports how long a video took to load. startTime, endTime and duration are all passed in by
     * the caller, so this event neither checks nor computes how they relate.
     */
    data class VideoLoadDurationEvent(
        val videoId: String,
        val startTime: String,
        val endTime: String,
        val duration: Long,
        val hasFinishedBuffer: Boolean,
        val source: Source?
    ) :
        AnalyticsEvent("video_load_duration") {
        /**
         * hasFinishedBuffer tells loads that completed buffering apart from those that ended
         * earlier. source is sent by name, or null.
         */
        override val properties: Map<String, Any?> = mapOf(
            "video_id" to videoId,
            "start_time" to startTime,
            "end_time" to endTime,
            "duration" to duration,
            "has_finished_buffer" to hasFinishedBuffer,
            "source" to source?.name
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeTracked
    }
}
