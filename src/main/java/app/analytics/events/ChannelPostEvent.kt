/*
 * Defines the analytics events fired around channel posts, where each subclass passes its fixed
 * event name to TrackingEvent and exposes its fields as a string-keyed properties map. PostPage,
 * PostShare and PollModel build that map once at construction and send it to the
 * amplitudeAndFirebase set plus moEngage. PostLike and PostComment rebuild the map on each read
 * and keep the trackers they inherit.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.domain.entity.social.channels.ChannelPostPollOptions
import kotlin.reflect.KClass

sealed class ChannelPostEvent(name: String) : TrackingEvent(name) {
    data class PostPage(val channelId: String?, val postId: String?, val postLink: String?, val userId: String?) : ChannelPostEvent("channel_post_page") {
        /**
         * Built once when the event is created; the data class fields are read-only, so the getter
         * can hand back the same map on every read.
         */
        private val params = mapOf(
            "channel_id" to channelId,
            "post_id" to postId,
            "post_link" to postLink,
            "user_id" to userId
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        override val properties: Map<String, String?>
            get() = params
    }

    data class PostShare(val channelId: String?, val method: Type, val postId: String?, val userId: String?) : ChannelPostEvent("channel_post_share") {
        /**
         * Reports the share method by its name property, so the map stays String-valued.
         */
        private val params = mapOf(
            "channel_id" to channelId,
            "method" to method.name,
            "post_id" to postId,
            "user_id" to userId
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        override val properties: Map<String, String?>
            get() = params
    }

    /**
     * There is no trackers override here, so this event's trackers come from TrackingEvent.
     */
    data class PostLike(val channelId: String?, val postId: String?, val postLink: String?, val userId: String?) : ChannelPostEvent("channel_post_like") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "channel_id" to channelId,
                "post_id" to postId,
                "post_link" to postLink,
                "user_id" to userId
            )
    }

    data class PostComment(val channelId: String?, val comment: String?, val postId: String?, val postLink: String?, val userId: String?) : ChannelPostEvent("channel_post_comment") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "channel_id" to channelId,
                "comment" to comment,
                "post_id" to postId,
                "post_link" to postLink,
                "user_id" to userId
            )
    }

    data class PollModel(val channelId: String?, val question: String?, val userId: String?, val selectedOptionId: String?, val options: List<ChannelPostPollOptions>) : ChannelPostEvent("channel_post_poll") {
        /**
         * Resolves the chosen option's text. With options whose ids are a and b and a
         * selectedOptionId of b, vote is b's text; an id that matches no option gives null, and
         * that null is sent as the vote.
         */
        private val vote = options.firstOrNull { it.optionId == selectedOptionId }?.text
        private val params: Map<String, String?> = mapOf(
            "channel_id" to channelId,
            "question" to question,
            "user_id" to userId,
            "vote" to vote
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        override val properties: Map<String, String?>
            get() = params
    }
}
