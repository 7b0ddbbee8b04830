package editor.toolbar

import analytics.editor.TimeSpentEvent
import app.analytics.EventDispatcher
import java.time.Instant
import javax.inject.Inject

/**
 * Responsible for collecting and dispatching the amount of time spent actively editing
 */
class EditorToolTimeTracker @Inject constructor(
    private val eventTracker: EventDispatcher
) {

    private var lastSwitchTimeMillis: Long? = null
    private var currentTool: EditorTool? = null

    fun onToolSwitched(
        from: EditorTool,
        to: EditorTool,
    ) {
        if (from == to) return
        val lastSwitch = lastSwitchTimeMillis
        // Emits only when from matches the tool recorded last time and a start time exists. For
        // example, starting at 1000 and switching at 4500 gives 3500 ms.
        if (from == currentTool && lastSwitch != null) {
            val now = Instant.now().toEpochMilli()
            val timeSpentMillis = now - lastSwitch
            // Untracked tools return here and leave the start time and currentTool unchanged.
            val event = when (from) {
                EditorTool.Clips -> TimeSpentEvent.Clips(timeSpentMillis)
                EditorTool.Filters -> TimeSpentEvent.Filter(timeSpentMillis)
                EditorTool.Size2 -> TimeSpentEvent.Size(timeSpentMillis)
                EditorTool.Text -> TimeSpentEvent.Text(timeSpentMillis)
                else -> return
            }
            eventTracker.track(event)
            // Cleared, so the next switch starts a new timing instead of emitting.
            lastSwitchTimeMillis = null
        } else {
            lastSwitchTimeMillis = Instant.now().toEpochMilli()
        }
        currentTool = to
    }
}
