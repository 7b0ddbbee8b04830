package com.ixdenex.android.editor.strategy

import com.ixdenex.android.domain.entity.editor.Clip
import java.time.Duration
import javax.inject.Inject

/**
 * End time is set to 3000 ms whatever the clip's media length.
 */
class FixedClipDurationStrategy @Inject constructor() : DurationStrategy {
    /**
     * Assign fixed 3s duration to each clip
     */
    override fun assignDurationsForNewClips(clips: List<Clip>): List<Clip> {
        return clips.map { it.copy(assignedDuration = 3000L) }
    }

    /**
     * Assign fixed 3s to each clip with a total duration of 30s
     */
    override fun assignDurationsForNewProject(clips: List<Clip>): DurationStrategy.Payload {
        return DurationStrategy.Payload(
            clips = assignDurationsForNewClips(clips),
            defaultDuration = Duration.ofSeconds(30L)
        )
    }

    /**
     * Assign fixed duration to the total duration divided by the number of clips
     */
    override fun assignDurations(
        clips: List<Clip>,
        targetDuration: Duration
    ): DurationStrategy.Payload {
        // Integer division drops the remainder: 10000 ms over 3 clips gives 3333 each, 9999 in
        // all. An empty list throws ArithmeticException.
        val duration = targetDuration.toMillis() / clips.size

        return DurationStrategy.Payload(
            clips = clips.map {
                it.copy(assignedDuration = duration)
            },
            defaultDuration = targetDuration
        )
    }
}
