/*
 * Sets the end time of a font track's first slot to match a target duration, reporting whether
 * anything changed. A track with no slots returns false.
 */
package app.editor.font

import app.time.toMicros
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.ixdenex.android.editor.ve.editor.core.TrackAutomation
import java.time.Duration

class FontTrackDurationEditor(
    private val fontTrack: NLETrack
) : TrackAutomation {

    override fun adjustToDuration(duration: Duration): Boolean {
        val fontSlot = fontTrack.slots.firstOrNull() ?: return false
        // The slot's end time is stored in microseconds, so multiplying by 1000 gives nanoseconds
        // for comparison.
        val fontSlotDuration = Duration.ofNanos(fontSlot.endTime * 1000)
        if (fontSlotDuration == duration) {
            return false
        }

        fontSlot.endTime = duration.toMicros()
        return true
    }
}
