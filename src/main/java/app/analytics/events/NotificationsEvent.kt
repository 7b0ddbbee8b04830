/*
 * Defines notification analytics events whose default tracker set, declared on the sealed parent,
 * is Amplitude only; subclasses that declare no trackers of their own inherit it.
 */
package app.analytics.events

import analytics.TrackingEvent
import kotlin.reflect.KClass
import app.analytics.EventTracker

sealed class NotificationsEvent(eventName: String) : TrackingEvent(eventName) {
    override val trackers: Set<KClass<out EventTracker>>
        get() = setOf(EventTracker.amplitude)

    object NotificationsTabViewEvent : NotificationsEvent("Notifications Tab View")
    /**
     * Extends InboxEvent, so it lists its own three trackers.
     */
    object NotificationsInboxEvent : InboxEvent("app_inbox_notifications") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude, EventTracker.firebase, EventTracker.moEngage)
    }
    data class PushOpen(
        private val message: String?,
        private val deeplink: String?,
        private val notificationType: String?,
        private val source: String?,
        private val type: String?
    ) : NotificationsEvent("Push Notification Open") {
        /**
         * Keys are sent exactly as written, including the capitalised "Source" and "Type";
         * PushOpen keeps the Amplitude-only default.
         */
        override val properties: Map<String, String?> = mapOf(
            "content" to message,
            "deep_link" to deeplink,
            "notification_type" to notificationType,
            "Source" to source,
            "Type" to type
        )
    }
}
