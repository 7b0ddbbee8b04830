/*
 * Stretches or trims the first filter slot on a track so it ends at a requested duration,
 * returning true only when its end time actually changed.
 */
package com.ixdenex.android.editor.ve.editor.filter

import app.time.toMicros
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLETimeSpaceNode
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.ixdenex.android.editor.ve.editor.core.TrackAutomation
import java.time.Duration

class FilterTrackWrapper(private val filterTrack: NLETrack) : TrackAutomation {

    override fun adjustToDuration(duration: Duration): Boolean {
        val filterSlot: NLETimeSpaceNode? = filterTrack.slots
            .find { segment -> NLESegmentFilter.dynamicCast(segment.mainSegment) != null }
        return if (filterSlot != null) {
            // update if duration is different
            if (Duration.ofNanos(filterSlot.endTime * 1000) != duration) {
                filterSlot.endTime = duration.toMicros()
                true
            } else {
                false
            }
        } else {
            false
        }
    }
}
