package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass
import app.user.currentUserId

/**
 * Size press, selection and save events share one editor destination and user id only.
 */
sealed class SizeEditorEvent(name: String) : TrackingEvent(name) {

    /**
     * Evaluated on each access, so each object subclass reports the current user id.
     */
    private val params: Map<String, String?> get() = mapOf(
        "user_id" to currentUserId()
    )

    override val properties: Map<String, String?> get() = params

    override val trackers: Set<KClass<out EventTracker>> get() =
        setOf(EventTracker.TrackerRegistry.editorDestination())

    // user click Size in Editor screen
    object EditorPressSizeEvent : SizeEditorEvent("editor_press_size")

    object SelectSizeEvent : SizeEditorEvent("select_size")

    object SaveSelectedSizeEvent : SizeEditorEvent("save_selected_size")
}
