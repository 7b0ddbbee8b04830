/*
 * Defines the thumbnail edit and save events. Each carries only a nullable user_id, fixed into its
 * map at construction, and the two differ only in name and tracker set.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker

sealed class VideoThumbnailEvent(name: String) : TrackingEvent(name) {
    data class Edit(
        private val userId: String?
    ) : VideoThumbnailEvent("edit_video_thumbnail") {
        private val params = mapOf("user_id" to userId)

        override val properties: Map<String, String?> get() = params
        /**
         * Edit also reaches moEngage, while Save goes only to amplitude and firebase.
         */
        override val trackers get() = EventTracker.run { setOf(amplitude, firebase, moEngage) }
    }

    data class Save(
        private val userId: String?
    ) : VideoThumbnailEvent("save_video_thumbnail") {
        private val params = mapOf("user_id" to userId)

        override val properties: Map<String, String?> get() = params
        override val trackers get() = EventTracker.run { setOf(amplitude, firebase) }
    }
}
