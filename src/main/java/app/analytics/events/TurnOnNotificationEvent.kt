/*
 * Defines the turn-on-notification prompt events: the pop-up view goes to Amplitude and MoEngage,
 * and the user's selection goes to Amplitude and Firebase with its value under "selection".
 */
package app.analytics.events

import analytics.TrackingEvent
import kotlin.reflect.KClass
import app.analytics.EventTracker

sealed class TurnOnNotificationEvent(eventName: String) : TrackingEvent(eventName) {

    object TurnOnNotificationPopUpEvent : TurnOnNotificationEvent("turn_on_notification_pop_up") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndMoEngage
    }

    data class TurnOnNotificatioSelection(
        val selection: String
    ) : TurnOnNotificationEvent("turn_on_notification_selection") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase
        /**
         * Typed with Any? values and rebuilt on every read, unlike the stored maps of the other
         * events.
         */
        override val properties: Map<String, Any?>
            get() = mapOf("selection" to selection)
    }

}
