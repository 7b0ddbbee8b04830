package analytics

import com.ixdenex.android.domain.entity.editor.Draft

/**
 * Editor session events of the classic editor: when it opened and how long a visible period lasted.
 */
object EditorAnalytics {

    private fun send(name: String, vararg properties: Pair<String, Any?>) {
        Analytics.getEventTrackers().track(object : TrackingEvent(name) {
            override val properties: Map<String, Any?> = mapOf(*properties)
        })
    }

    fun trackEditorOpened(draft: Draft, editorVersion: String) =
        send("editor_opened", "draft_id" to draft.id, "editor_version" to editorVersion)

    /** startTime is the session start in seconds; the time spent is measured up to now. */
    fun trackEditorTime(draft: Draft, startTime: Double, editorVersion: String) =
        send(
            "editor_time_spent", "draft_id" to draft.id, "editor_version" to editorVersion,
            "seconds" to System.currentTimeMillis() / 1000.0 - startTime
        )
}
