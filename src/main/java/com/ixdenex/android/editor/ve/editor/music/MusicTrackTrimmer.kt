/*
 * Trims the music track's first slot so its clip ends a requested length after its clip start,
 * capped at the audio resource's length, and reports whether the end point moved.
 */
package com.ixdenex.android.editor.ve.editor.music

import app.time.toMicros
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.ixdenex.android.editor.ve.editor.core.TrackAutomation
import java.time.Duration
import kotlin.math.min

internal class MusicTrackTrimmer(private val musicTrack: NLETrack) : TrackAutomation {

    override fun adjustToDuration(duration: Duration): Boolean {
        // With no slot there is nothing to trim, so false is returned.
        val track = musicTrack.slots.firstOrNull() ?: return false
        val segment = NLESegmentAudio.dynamicCast(track.mainSegment)
        val originalEndTime = segment.timeClipEnd
        // Segment times are in microseconds
        val musicDuration = Duration.ofNanos(segment.resource.duration * 1000)
        val trimClipStartDuration = Duration.ofNanos(segment.timeClipStart * 1000)
        // Example: clip start 2 s, requested 10 s and resource 8 s give min(8000000, 12000000), so
        // the end becomes 8000000 µs.
        val targetEndTime =
            min(musicDuration.toMicros(), (trimClipStartDuration + duration).toMicros())
        segment.setTimeClipEnd(targetEndTime)
        return originalEndTime != targetEndTime
    }
}
