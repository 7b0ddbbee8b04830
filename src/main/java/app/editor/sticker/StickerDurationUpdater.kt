/*
 * Sets the first sticker slot's end time to a target duration and returns whether it changed.
 */
package app.editor.sticker

import app.time.toMicros
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ixdenex.android.editor.ve.editor.core.TrackAutomation
import java.time.Duration

class StickerDurationUpdater(private val stickerTrack: NLETrack) : TrackAutomation {
    override fun adjustToDuration(duration: Duration): Boolean {
        val slot: NLETrackSlot = stickerTrack.slots.firstOrNull() ?: return false
        // endTime is in microseconds, so times 1000 gives nanoseconds; an equal value means
        // nothing to write.
        if (Duration.ofNanos(slot.endTime * 1000) == duration) return false
        slot.endTime = duration.toMicros()
        return true
    }
}
