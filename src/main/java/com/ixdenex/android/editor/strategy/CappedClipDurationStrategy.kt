package com.ixdenex.android.editor.strategy

import com.ixdenex.android.domain.entity.editor.Clip
import java.time.Duration
import javax.inject.Inject

class CappedClipDurationStrategy @Inject constructor() : DurationStrategy {
    /**
     * Assign media duration, capped at 5s
     */
    override fun assignDurationsForNewClips(clips: List<Clip>): List<Clip> {
        return clips.map {
            // A 2 s clip keeps 2000 ms; an 8 s clip gets 5000 ms.
            it.copy(
                assignedDuration = it.mediaDuration.toMillis().coerceAtMost(5000L)
            )
        }
    }

    /**
     * Assign capped media durations to all clips with a total duration of 30s
     */
    override fun assignDurationsForNewProject(clips: List<Clip>): DurationStrategy.Payload {
        return DurationStrategy.Payload(
            clips = assignDurationsForNewClips(clips),
            defaultDuration = Duration.ofMillis(30000L)
        )
    }

    /**
     * Distribute the target duration across the clips; the total duration is the
     * sum of the media durations, capped at 30s
     */
    override fun assignDurations(
        clips: List<Clip>,
        targetDuration: Duration
    ): DurationStrategy.Payload {

        val adjustedClips = clips.distributeDurations(
            targetDuration
        )
        // The total does not use targetDuration. It is the summed media lengths, capped: lengths
        // of 12000, 10000 and 15000 ms give 30000 ms, and no clips give 0.
        return DurationStrategy.Payload(
            clips = adjustedClips,
            defaultDuration = Duration.ofMillis(
                clips.sumOf { it.media.duration }.coerceAtMost(30000L)
            )
        )
    }
}
