/*
 * Defines the editor session analytics event, built from a draft and a start time and sent to
 * three trackers.
 */
package app.analytics.events

import analytics.TrackingEvent
import analytics3.DraftEventAttributes
import app.analytics.EventTracker
import com.ixdenex.android.domain.entity.editor.Draft
import kotlin.reflect.KClass

sealed class EditorEvent(name: String) : TrackingEvent(name) {

    data class Session(
        private val draft: Draft,
        private val startTime: Double
    ): EditorEvent("editor_session") {

        private val editor = DraftEventAttributes(draft)
        private val sourceType = draft.metadata.sourceType

        /**
         * Values are read once, when the event is constructed, not on each access.
         */
        override val properties: Map<String, Any?> = mapOf(
            "source" to editor.sourceScreen,
            "editor_version" to editor.editorVersion,
            "start_time" to startTime,
        )
        /**
         * A getter, so a new set is built on each read.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.amplitude,
                EventTracker.firebase,
                EventTracker.moEngage,
            )
    }
}
