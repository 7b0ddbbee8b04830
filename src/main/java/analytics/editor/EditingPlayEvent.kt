/*
 * Play and pause events for the editing video, each carrying only its source string. The shared
 * trackers override sends every subclass, EditorPressNext included, to the single editor
 * destination.
 */
package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass

sealed class EditingPlayEvent(name: String) : TrackingEvent(name) {
    data class Play(val source: String) : EditingPlayEvent("editing_play_video") {
        private val params = mapOf("source" to source)
        override val properties: Map<String, String?> get() = params
    }

    data class Pause(val source: String) : EditingPlayEvent("editing_pause_video") {
        private val params = mapOf("source" to source)
        override val properties: Map<String, String?> get() = params
    }

    override val trackers: Set<KClass<out EventTracker>> get() {
        return setOf(EventTracker.TrackerRegistry.editorDestination())
    }
}
