/*
 * Defines user-level analytics events whose user id is passed to the sealed parent, which turns it
 * into a user_id property sent to Amplitude and Firebase.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.analytics.EventTracker.TrackerRegistry
import kotlin.reflect.KClass

sealed class UserEvent(name: String, userId: String?) : TrackingEvent(name) {
    data class PageView(private val userId: String?) : UserEvent("clip_discovery_page_view", userId)
    /**
     * This initializer reads the userId constructor parameter of UserEvent, so PageView's value
     * reaches the property only because PageView forwards it to the parent.
     */
    override val properties: Map<String, String?> = mapOf(
        "user_id" to userId
    )
    override val trackers: Set<KClass<out EventTracker>>
        get() = setOf(
            TrackerRegistry.amplitude,
            TrackerRegistry.firebase
        )
}
