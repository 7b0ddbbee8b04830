package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass
import app.user.currentUserId

/**
 * Filter press events send only the user id to the editor destination.
 */
sealed class FilterEditorEvent(name: String) : TrackingEvent(name) {

    /**
     * Evaluated once per instance; for the object subclass, the user id read on first use is kept
     * for the process.
     */
    private val params: Map<String, String?> = mapOf(
        "user_id" to currentUserId()
    )

    override val properties: Map<String, String?> get() = params

    override val trackers: Set<KClass<out EventTracker>> get() =
        setOf(EventTracker.TrackerRegistry.editorDestination())

    // user click Filter in Editor screen
    object EditorPressFilterEvent : FilterEditorEvent("editor_press_filter")
}
