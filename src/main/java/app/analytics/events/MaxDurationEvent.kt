/*
 * Defines two analytics events, each sent only to Amplitude, for the maximum duration limit: one
 * records which action was selected, the other the source where the pop-up appeared.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import com.ixdenex.android.component.metrics.Source
import kotlin.reflect.KClass

sealed class MaxDurationEvent(name: String) : TrackingEvent(name) {

    data class MaximumDurationSelect(
        private val action: Source.MaxDurationAction
    ) : MaxDurationEvent(
        name = "maximum_duration_selection"
    ) {
        /**
         * Holds the action's name, read once at construction.
         */
        override val properties: Map<String, String?> = mapOf(
            "selection" to action.name
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude)
    }

    data class MaximumDurationPopup(
        private val source: Source
    ) : MaxDurationEvent(
        name = "maximum_duration_pop_up"
    ) {
        /**
         * Records the source's name, read once when the event is created.
         */
        override val properties: Map<String, String?> = mapOf(
            "source" to source.name
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude)
    }
}
