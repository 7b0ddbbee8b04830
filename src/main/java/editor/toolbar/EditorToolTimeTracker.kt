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
            // Untracked tools emit nothing; the start time and currentTool still advance.
            val event = when (from) {
                EditorTool.Clips -> TimeSpentEvent.Clips(timeSpentMillis)
                EditorTool.Filters -> TimeSpentEvent.Filter(timeSpentMillis)
                EditorTool.Size2 -> TimeSpentEvent.Size(timeSpentMillis)
                EditorTool.Text -> TimeSpentEvent.Text(timeSpentMillis)
                else -> null
            }
            if (event != null) eventTracker.track(event)
            // Restarted, so the next switch measures the time spent in the new tool.
            lastSwitchTimeMillis = now
        } else {
            lastSwitchTimeMillis = Instant.now().toEpochMilli()
        }
        currentTool = to
    }
}
