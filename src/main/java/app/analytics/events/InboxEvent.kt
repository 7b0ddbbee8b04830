/*
 * Defines inbox analytics events: a tab view sent only to Amplitude, and a news event that carries
 * its message to three trackers.
 */
package app.analytics.events

import analytics.TrackingEvent
import kotlin.reflect.KClass
import app.analytics.EventTracker

sealed class InboxEvent(eventName: String) : TrackingEvent(eventName) {
    object InboxTabViewEvent : InboxEvent("App Inbox Tab View") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude)
    }

    data class News(
        private val message: String?
    ) : InboxEvent("app_inbox_news") {
        /**
         * Built once at construction; a null message stays as a null value.
         */
        override val properties: Map<String, String?> = mapOf("message" to message)
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude, EventTracker.firebase, EventTracker.moEngage)
    }
}
