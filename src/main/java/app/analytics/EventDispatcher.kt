/*
 * Sends tracking events to tracker platforms. Both track and trackAll hand every event to the
 * duplicate watcher before dispatching it, and subclasses decide how one event reaches a set of
 * tracker classes.
 */
package app.analytics

import analytics.TrackingEvent
import com.ixdenex.android.component.metrics.events.DuplicateEventWatcher
import kotlin.reflect.KClass

abstract class EventDispatcher {

    abstract fun dispatchToTrackers(
        event: TrackingEvent,
        trackers: Set<KClass<out EventTracker>>
    )

    private val duplicateEventWatcher = DuplicateEventWatcher()

    private fun dispatch(event: TrackingEvent) {
        val subEvents = event.subEvents
        // A parent event that has sub-events is never sent itself. Each sub-event goes to its own
        // tracker set instead.
        if (subEvents.isNotEmpty()) {
            subEvents.forEach { subEvent ->
                dispatchToTrackers(subEvent, subEvent.trackers)
            }
        } else {
            dispatchToTrackers(event, event.trackers)
        }
    }

    fun track(event: TrackingEvent) {
        duplicateEventWatcher.trackEvent(event)
        dispatch(event)
    }

    fun trackAll(vararg event: TrackingEvent) {
        event.forEach {
            duplicateEventWatcher.trackEvent(it)
            dispatch(it)
        }
    }
}
