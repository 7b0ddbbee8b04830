package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.tracking.Destination
import app.user.currentUserId

/**
 * Filter press events send only the user id to the editor destination.
 */
sealed class FilterEditorEvent(name: String) : TrackingEvent(name) {

    /**
     * Evaluated once per instance; for the object subclass, the user id read on first use is kept
     * for the process.
     */
    private val params: Map<String, String> = mapOf(
        "user_id" to currentUserId()
    )

    override fun getProperties(): Map<String, String> = params

    override fun getTrackers(): Set<Destination<out EventTracker>> =
        setOf(EventTracker.DestinationCompanion.editorDestination())

    // user click Filter in Editor screen
    object EditorPressFilterEvent : FilterEditorEvent("editor_press_filter")
}
