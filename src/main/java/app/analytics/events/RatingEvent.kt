/*
 * Models the rating prompt, store rating and feedback steps as analytics events, and every one of
 * them goes only to the amplitude tracker. Steps with no arguments are objects whose user_id is
 * read on each access. Steps carrying a prompt count or rating are data classes that capture
 * user_id once, when the event is constructed.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import kotlin.reflect.KClass

sealed class RatingEvent(name: String) : TrackingEvent(name) {
    /**
     * No subtype overrides this, so changing it reroutes every rating event at once.
     */
    override val trackers: Set<KClass<out EventTracker>>
        get() = setOf(EventTracker.amplitude)

    /**
     * In an object, user_id is read each time properties is accessed, so it follows the current
     * user for the rest of the process.
     */
    object IgnoreRatingPopUp : RatingEvent("ignore_rating_pop_up") {
        override val properties get() = mapOf("user_id" to currentUserId())
    }

    data class RatingPopUp(private val promptCount: Int) :
        RatingEvent("rating_pop_up") {
        /**
         * Because the map is built at construction, user_id is whichever user was current then.
         * equals and hashCode use only promptCount, so two RatingPopUp(2) created under different
         * users compare equal.
         */
        override val properties = mapOf(
            "prompt_count" to promptCount,
            "user_id" to currentUserId()
        )
    }

    data class SubmitRating(private val rating: Int) :
        RatingEvent("submit_rating") {
        /**
         * The rating is stored as given, without range checks, so zero or negative values pass
         * through unchanged.
         */
        override val properties = mapOf(
            "rating" to rating,
            "user_id" to currentUserId()
        )
    }

    data class RequestRateStore(private val promptCount: Int) :
        RatingEvent("request_to_rate_on_store") {
        override val properties = mapOf(
            "prompt_count" to promptCount,
            "user_id" to currentUserId()
        )
    }

    object RateOnStore : RatingEvent("rate_on_store") {
        override val properties get() = mapOf("user_id" to currentUserId())
    }

    object IgnoreStoreRatingRequest : RatingEvent("ignore_store_rating_request") {
        override val properties get() = mapOf("user_id" to currentUserId())
    }

    data class RequestFeedback(private val promptCount: Int) :
        RatingEvent("request_for_feedback") {
        override val properties = mapOf(
            "prompt_count" to promptCount,
            "user_id" to currentUserId()
        )
    }

    object FillInFeedback : RatingEvent("fill_in_feedback") {
        override val properties get() = mapOf("user_id" to currentUserId())
    }

    object IgnoreFeedbackRequest : RatingEvent("ignore_feedback_request") {
        override val properties get() = mapOf("user_id" to currentUserId())
    }

    object SubmitFeedback2 : RatingEvent("submit_feedback") {
        override val properties get() = mapOf("user_id" to currentUserId())
    }

    object FeedbackSubmittedNotificationPopUp : RatingEvent("feedback_submitted_notification_pop_up") {
        override val properties get() = mapOf("user_id" to currentUserId())
    }
}
