/*
 * Serves as the base for tracker-routed events. Each event carries a name, a property map,
 * optional sub-events and the set of EventTracker classes that should receive it, which defaults
 * to EventTracker.defaultTrackers(). Subclasses call withTrackers to get a copy aimed at other
 * trackers, optionally renamed or with different properties.
 */
package analytics

import kotlin.reflect.KClass
import app.analytics.EventTracker

abstract class TrackingEvent(
        val eventName: String) {

    private val defaultProperties: Map<String, Any?> = emptyMap()

    open val properties: Map<String, Any?>
        get() = defaultProperties

    open val subEvents: List<TrackingEvent>
        get() = emptyList()

    open val trackers: Set<KClass<out EventTracker>>
        get() = EventTracker.defaultTrackers()

    protected fun withTrackers(trackers: Set<KClass<out EventTracker>>,
                            name: String = eventName,
                            properties: Map<String, Any?> = this.properties): TrackingEvent {
        return SetTrackingEvent(properties, name, trackers)
    }

    /**
     * The vararg form stores the array and converts it to a Set on each read of trackers, so
     * duplicate classes collapse into one.
     */
    protected fun withTrackers(vararg trackers: KClass<out EventTracker>,
                            name: String = eventName,
                            properties: Map<String, Any?> = this.properties): TrackingEvent {
        return ArrayTrackingEvent(properties, name, trackers)
    }

    /**
     * Neither copy class overrides subEvents, so copies made through withTrackers report an empty
     * sub-event list.
     */
    internal class SetTrackingEvent(
            override val properties: Map<String, Any?>,
            name: String,
            override val trackers: Set<KClass<out EventTracker>>
    ) : TrackingEvent(name)

    internal class ArrayTrackingEvent(
            override val properties: Map<String, Any?>,
            name: String,
            private val trackerArray: Array<out KClass<out EventTracker>>
    ) : TrackingEvent(name) {
        override val trackers: Set<KClass<out EventTracker>>
            get() = trackerArray.toSet()
    }
}
