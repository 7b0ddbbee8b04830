/*
 * Defines feedback analytics events as a sealed hierarchy under ClipEvent. Each leaf passes a
 * fixed event name up the chain and builds a string-keyed properties map once, from its
 * constructor values. Its trackers getter returns the tracker classes that should receive it.
 * Pop-up events carry a feedback answer, while page impressions carry only a user id, which their
 * shared parent maps.
 */
package com.ixdenex.android.component.metrics.events.types

import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import kotlin.reflect.KClass
import app.analytics.EventTracker

/**
 * Being sealed, all subclasses are declared here, so a when over FeedbackEvent can be exhaustive
 * without an else branch.
 */
sealed class FeedbackEvent(name: String) : ClipEvent(name) {
    sealed class PopUpFeedbackEvent(name: String) : FeedbackEvent(name) {
        data class GeneralFeedback(
            val attitude: Type.FeedbackAnswer,
            val source: Source,
            val userId: String?
        ) : PopUpFeedbackEvent("general_feedback_pop_up") {
            /**
             * Built once at construction from each value's name. A null userId stays in the map as
             * a null value rather than being dropped, which is why the value type is nullable.
             */
            override val properties: Map<String, String?> = mapOf(
                "attitude" to attitude.name,
                "source" to source.name,
                "user_id" to userId
            )
            /**
             * A getter, so a new set is created on each read: Amplitude and Firebase only.
             */
            override val trackers: Set<KClass<out EventTracker>>
                get() = setOf(
                    EventTracker.TrackerRegistry.amplitude,
                    EventTracker.TrackerRegistry.firebase
                )
        }

        data class ThankYouPage(
            val selection: Type.FeedbackAnswer,
            val source: Source
        ) : PopUpFeedbackEvent("thank_you_page_pop_up") {
            override val properties: Map<String, String?> = mapOf(
                "selection" to selection.name,
                "source" to source.name
            )
            override val trackers: Set<KClass<out EventTracker>>
                get() = setOf(
                    EventTracker.TrackerRegistry.amplitude,
                    EventTracker.TrackerRegistry.firebase
                )
        }

        data class CrashFeedback(val selection: Type.FeedbackAnswer, val userId: String?) :
            PopUpFeedbackEvent("crash_feedback_pop_up") {
            /**
             * Unlike GeneralFeedback, there is no source key here, only the answer and the user
             * id.
             */
            override val properties: Map<String, String?> = mapOf(
                "selection" to selection.name,
                "user_id" to userId
            )
            /**
             * Crash feedback is the only pop-up that also goes to MoEngage.
             */
            override val trackers: Set<KClass<out EventTracker>>
                get() = setOf(
                    EventTracker.TrackerRegistry.amplitude,
                    EventTracker.TrackerRegistry.firebase,
                    EventTracker.TrackerRegistry.moEngage
                )
        }
    }

    /**
     * userId here is a plain constructor argument, not a property. Each leaf declares its own
     * userId property, so it takes part in data-class equality and copy.
     */
    sealed class PageImpressionEvent(name: String, userId: String?) : FeedbackEvent(name) {
        /**
         * Set during superclass construction from the argument. For example, TellUsMore(null)
         * yields a map with user_id mapped to null.
         */
        override val properties: Map<String, String?> = mapOf("user_id" to userId)

        /**
         * Shares its simple name with PopUpFeedbackEvent.GeneralFeedback, so refer to it qualified
         * to avoid sending the wrong event.
         */
        data class GeneralFeedback(val userId: String?) :
            PageImpressionEvent("general_feedback_page_impression", userId) {
            override val trackers: Set<KClass<out EventTracker>>
                get() = setOf(
                    EventTracker.TrackerRegistry.amplitude,
                    EventTracker.TrackerRegistry.firebase
                )
        }

        data class TellUsMore(val userId: String?) :
            PageImpressionEvent("tell_us_more_page_impression", userId) {
            override val trackers: Set<KClass<out EventTracker>>
                get() = setOf(
                    EventTracker.TrackerRegistry.amplitude,
                    EventTracker.TrackerRegistry.firebase
                )
        }
    }
}
