/*
 * Assigns durations to a project that mixes photos and videos. New clips get fixed per-type
 * lengths, while a target duration is spread across all clips by the shared distributeDurations
 * helper.
 */
package com.ixdenex.android.editor.strategy

import com.ixdenex.android.domain.entity.editor.Clip
import java.time.Duration
import javax.inject.Inject

class MixedOnlyStrategy @Inject constructor() : DurationStrategy {
    override fun assignDurationsForNewClips(clips: List<Clip>): List<Clip> = clips.map { clip ->
        if (clip.isVideo()) {
            // A video keeps its media length capped at 5000 ms, e.g. 8 s becomes 5000 and 2 s
            // stays 2000.
            clip.copy(assignedDuration = clip.mediaDuration.toMillis().coerceAtMost(5000L))
        } else {
            clip.copy(assignedDuration = 3000L)
        }
    }

    override fun assignDurationsForNewProject(clips: List<Clip>): DurationStrategy.Payload {
        val clipsResult = assignDurationsForNewClips(clips)
        // The default duration is always 30 s, whatever the clips are.
        return DurationStrategy.Payload(clipsResult, Duration.ofMillis(1000L * 30))
    }

    override fun assignDurations(
        clips: List<Clip>, targetDuration: Duration
    ): DurationStrategy.Payload {
        // This sets the durations on the given clip objects themselves, and the target is returned
        // as the default.
        val clipsResult = clips.distributeDurations(targetDuration)
        return DurationStrategy.Payload(clipsResult, targetDuration)
    }
}
