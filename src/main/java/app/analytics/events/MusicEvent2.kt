/*
 * Defines the music page's analytics events as a closed set of TrackingEvent subtypes. Each one
 * fixes its event name through the superclass constructor and picks the trackers that receive it.
 * Events carrying data build their properties map once, when the instance is created, so the
 * values reflect the arguments and the current user at that moment.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import com.ixdenex.android.component.metrics.Source
import kotlin.reflect.KClass
import java.time.Duration

sealed class MusicEvent2(name: String) : TrackingEvent(name) {
    /**
     * This event has no properties override of its own and goes to two trackers, one fewer than
     * View and KeywordSearch.
     */
    object MusicDiscoveryPageNextClick : MusicEvent2("music_discovery_page_next_click") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.amplitude,
                EventTracker.moEngage
            )
    }

    data class View(private val userId: String?) :
        MusicEvent2("music_discovery_page_view") {
        /**
         * The user id comes from the caller, unlike in ScreenTimeSpent, so a null argument leaves
         * a null value under user_id.
         */
        override val properties = mapOf("user_id" to userId)

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.amplitude,
                EventTracker.firebase,
                EventTracker.moEngage
            )
    }

    data class ScreenTimeSpent(private val spentTime: Duration) :
        MusicEvent2("music_page_time_spend") {
        /**
         * Duration.seconds keeps only whole seconds, so 90.7 s is recorded as 90, and
         * currentUserId() is read once, at construction.
         */
        override val properties = mapOf(
            "time_spent_length" to spentTime.seconds,
            "user_id" to currentUserId()
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndMoEngage
    }

    data class KeywordSearch(
        private val searchTerm: String?,
        private val resultCount: Int,
        private val source: Source?,
        private val userId: String?
    ) : MusicEvent2("music_page_keyword_search") {
        /**
         * A null searchTerm or source still yields its key with a null value, so all four keys are
         * always present.
         */
        override val properties = mapOf(
            "keyword" to searchTerm,
            "return_result" to resultCount,
            "source" to source?.name,
            "user_id" to userId
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.amplitude,
                EventTracker.firebase,
                EventTracker.moEngage
            )
    }
}
