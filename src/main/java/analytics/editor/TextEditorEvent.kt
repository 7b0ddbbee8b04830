package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass
import app.user.currentUserId

/**
 * Text press and done events send only the user id to the editor destination.
 */
sealed class TextEditorEvent(name: String) : TrackingEvent(name) {

    /**
     * Evaluated on each access, so each object subclass reports the current user id.
     */
    private val params: Map<String, String?> get() = mapOf(
        "user_id" to currentUserId()
    )

    override val properties: Map<String, String?> get() = params

    override val trackers: Set<KClass<out EventTracker>> get() =
        setOf(EventTracker.TrackerRegistry.editorDestination())

    // user click Text in Editor screen
    object EditorPressTextEvent : TextEditorEvent("editor_press_text")

    object TextPressDoneEvent : TextEditorEvent("text_press_done")
}
