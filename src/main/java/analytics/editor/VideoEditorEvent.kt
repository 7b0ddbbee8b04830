/*
 * Defines video-editing analytics events that all send to the registry's editor destination. Most
 * are singleton objects whose properties getter rebuilds a user_id map on each read. Save is a
 * data class that also reports the trimmed clip id.
 */
package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass
import app.user.currentUserId

sealed class VideoEditorEvent(name: String) : TrackingEvent(name) {

    private val params: Map<String, String?> get() = mapOf(
        "user_id" to currentUserId()
    )

    override val properties: Map<String, String?> get() = params

    override val trackers: Set<KClass<out EventTracker>> get() =
        setOf(EventTracker.TrackerRegistry.editorDestination())

    // user play video
    object PlayVideoEvent : VideoEditorEvent("play_video")

    object EditingTrimClipEvent : VideoEditorEvent("editing_trim_clip") {

        override val trackers: Set<KClass<out EventTracker>> get() =
            setOf(EventTracker.TrackerRegistry.editorDestination())
    }

    // user press Save after trimming a clip
    data class Save(
        private val clipId: String?
    ) : VideoEditorEvent("editing_save_trim_clip") {

        /**
         * Separate from the parent's private params and computed once at construction, so user_id
         * is fixed when Save is created and clip_id may be null.
         */
        private val params: Map<String, String?> = mapOf(
            "user_id" to currentUserId(),
            "clip_id" to clipId,
        )

        override val properties: Map<String, String?> get() = params

        override val trackers: Set<KClass<out EventTracker>> get() =
            setOf(EventTracker.TrackerRegistry.editorDestination())
    }

    // user press Cancel when saving a trimmed clip
    object SavePressCancelEvent : VideoEditorEvent("editing_save_press_cancel")
}
