package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.tracking.Destination
import app.user.currentUserId

/**
 * Sticker press and selection events send only the user id to the editor destination.
 */
sealed class StickerEditorEvent(name: String) : TrackingEvent(name) {

    /**
     * Evaluated once per instance; each object subclass keeps the user id read on its first use.
     */
    private val params: Map<String, String> = mapOf(
        "user_id" to currentUserId()
    )

    override fun getProperties(): Map<String, String> = params

    override fun getTrackers(): Set<Destination<out EventTracker>> =
        setOf(EventTracker.DestinationCompanion.editorDestination())

    // user click Sticker in Editor screen
    object EditorPressStickerEvent : StickerEditorEvent("editor_press_sticker")

    object SelectStickerEvent : StickerEditorEvent("select_sticker")
}
