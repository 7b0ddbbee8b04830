package clipops

import java.time.Duration

/**
 * Where one clip sits on the timeline and which part of its media it plays: it starts at
 * timelineStart and plays its media from trimmedStart to trimmedEnd.
 */
data class ClipSnapshot(
    val timelineStart: Duration,
    val trimmedStart: Duration,
    val trimmedEnd: Duration
)
