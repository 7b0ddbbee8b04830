/*
 * Defines the camera roll shot analytics event, which sends the user id, possibly null, under
 * "user_id" to Amplitude, MoEngage and Firebase.
 */
package app.analytics.events

import analytics.TrackingEvent
import kotlin.reflect.KClass
import app.analytics.EventTracker

sealed class CameraRollEvent(eventName: String) : TrackingEvent(eventName) {

    data class Shot(
        private val userId: String?
    ) : CameraRollEvent("camera_roll_shot") {

        /**
         * The getter builds a new set on every read.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.amplitude,
                EventTracker.moEngage,
                EventTracker.firebase
            )

        override val properties: Map<String, String?> = mapOf(
            "user_id" to userId
        )

    }


}
