package events

import analytics.TrackingEvent
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft

/**
 * Upload analytics of the export screen, keyed by the export session id ([session.ExportSession]).
 */
sealed class UploadEvent(name: String) : TrackingEvent(name) {

    /** One event per clip of the draft that came from the API (not from the device). */
    class ApiClipUsed(private val clip: Clip, private val exportId: String) : UploadEvent("upload_api_clip_used") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "export_id" to exportId,
                "clip_id" to clip.media.id,
                "clip_duration" to clip.assignedDuration
            )
    }

    /** The export that feeds the upload has started. */
    class UploadStarted(
        private val exportId: String,
        private val loggedIn: Boolean,
        private val draft: Draft,
        private val editorType: String
    ) : UploadEvent("upload_started") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "export_id" to exportId,
                "logged_in" to loggedIn,
                "clip_count" to draft.clips(true).size,
                "duration" to draft.duration,
                "editor_type" to editorType
            )
    }
}
