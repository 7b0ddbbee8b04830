/*
 * Derives timeline values from a Clip list: the time before an index, the widest and tallest media
 * size, and per-clip snapshots whose timeline starts accumulate clip by clip.
 */
package com.ixdenex.android.editor.ve.editor.clip

import clipops.ClipSnapshot
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.app.util.Dimension
import media.AudioInfoLoader
import java.time.Duration
import kotlin.math.max

/**
 * Sums assignedDuration as milliseconds over the clips before index, e.g. 2000 and 3000 with index
 * 2 give 5000 ms; take throws on a negative index.
 */
internal fun List<Clip>.getDurationBefore(index: Int): Duration =
    this
        .take(index)
        .sumOf { it.assignedDuration }
        .let { Duration.ofMillis(it) }

/**
 * Width and height maxima are tracked separately, so they can come from different clips; the
 * result is null unless both end above zero.
 */
internal fun List<Clip>.getMaxDimension(): Dimension? {
    var maxWidth = 0
    var maxHeight = 0
    forEach {
        val sanitizedCamera = it.localUrl.localStandardUrl ?: it.localUrl.localSanitizedUrl
        sanitizedCamera?.let { path ->
            val dimension = AudioInfoLoader.load(path)
            maxWidth = max(maxWidth, dimension.width)
            maxHeight = max(maxHeight, dimension.height)
        }
    }
    return if (maxWidth == 0 || maxHeight == 0) {
        null
    } else {
        Dimension(maxWidth, maxHeight)
    }
}

internal fun List<Clip>.computeClipOffsets(): List<ClipSnapshot> {
    val snapshots = ArrayList<ClipSnapshot>()
    this.forEachIndexed { index, clip ->
        val snapshot = if (index == 0) {
            ClipSnapshot(
                timelineStart = Duration.ZERO,
                trimmedStart = clip.startTimeDuration,
                trimmedEnd = clip.endTimeDuration
            )
        } else {
            // Accumulated time
            val startInTimeline =
                snapshots[index - 1].timelineStart + this[index - 1].formattedAssignedDuration
            ClipSnapshot(
                timelineStart = startInTimeline,
                trimmedStart = clip.startTimeDuration,
                trimmedEnd = clip.endTimeDuration
            )
        }
        snapshots.add(snapshot)
    }
    return snapshots
}
