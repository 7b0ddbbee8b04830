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
     * Evaluated on each access, so the object subclass reports the current user id.
     */
    private val params: Map<String, String?> get() = mapOf(
        "user_id" to currentUserId()
    )

    override val properties: Map<String, String?> get() = params

    override val trackers: Set<KClass<out EventTracker>> get() =
        setOf(EventTracker.TrackerRegistry.editorDestination())

    // user click Filter in Editor screen
    object EditorPressFilterEvent : FilterEditorEvent("editor_press_filter")
}
