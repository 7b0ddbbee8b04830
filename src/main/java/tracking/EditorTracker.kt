/*
 * Logs the classic editor's shuffle event to the tracker named firebase.
 */
package tracking

import analytics.Analytics
import com.ixdenex.android.app.data.analytics.logEvent

/**
 * Classic editor playback events.
 */
object EditorTracker {
    fun trackShuffle() = Analytics.logEvent("classic_editor_shuffle").track("firebase")
}
