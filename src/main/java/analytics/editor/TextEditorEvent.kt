package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.tracking.Destination
import app.user.currentUserId

/**
 * Text press and done events send only the user id to the editor destination.
 */
sealed class TextEditorEvent(name: String) : TrackingEvent(name) {

    /**
     * Evaluated once per instance; each object subclass keeps the user id read on its first use.
     */
    private val params: Map<String, String> = mapOf(
        "user_id" to currentUserId()
    )

    override fun getProperties(): Map<String, String> = params

    override fun getTrackers(): Set<Destination<out EventTracker>> =
        setOf(EventTracker.DestinationCompanion.editorDestination())

    // user click Text in Editor screen
    object EditorPressTextEvent : TextEditorEvent("editor_press_text")

    object TextPressDoneEvent : TextEditorEvent("text_press_done")
}
