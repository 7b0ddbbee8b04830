package com.ixdenex.android.editor.strategy

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.media.MediaType
import java.time.Duration
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max

interface DurationStrategy {
    data class Payload(val clips: List<Clip>, val defaultDuration: Duration)

    fun assignDurationsForNewClips(clips: List<Clip>): List<Clip>
    fun assignDurationsForNewProject(clips: List<Clip>): Payload
    fun assignDurations(clips: List<Clip>, targetDuration: Duration): Payload

    /**
     * Durations follow a cosine curve: clips at both ends get twice the weight of the middle clip.
     * A count of zero or less gives an empty list.
     */
    private fun distribute(
        clipCount: Int,
        totalDuration: Int
    ): List<Int> {
        val assignedDurations = arrayListOf<Int>()
        when {
            (clipCount == 1) -> assignedDurations.add(totalDuration)
            (clipCount > 0) -> {
                // For example, 3 clips and 10001 ms give weights 1.0, 0.5 and 1.0. The scale is
                // 4000.4, so the clips get 4000, 2000 and 4000 ms. The residue of 1 then makes the
                // middle clip 2001.
                val step = 2.0 / (clipCount - 1) // spread sample points evenly over [0, 2]
                var x = 0.0
                val points = arrayListOf<Double>()
                for (i in 0 until clipCount) {
                    // the result is within the range 0.5 to 1.0
                    points.add((cos(PI * x) + 1) / 4 + 0.5)
                    x += step
                }
                // scale the ratios to the total duration
                val scale = totalDuration.toDouble() / points.sum()
                points.mapTo(assignedDurations) { (it * scale).toInt() }
            }
        }

        // for those special cases, we might get offsets due to calculation of ratio.
        // to fix this, we just add the residue amount to the middle of the sequence
        val residue = totalDuration - assignedDurations.sum()
        // toInt() truncates, so the residue is zero or positive, never negative.
        if (residue <= 0 || assignedDurations.isEmpty()) return assignedDurations
        val mid = assignedDurations.size / 2
        assignedDurations[mid] = assignedDurations[mid] + residue
        return assignedDurations
    }

    fun List<Clip>.distributeDurations(draftDuration: Duration): List<Clip> {
        val assignedDurations = distribute(
            clipCount = size, totalDuration = draftDuration.toMillis().toInt()
        )

        return mapIndexed { index, clip ->
            clip.assignedDuration = max(assignedDurations[index].toLong(), 100L)
            if (clip.media.type == MediaType.VIDEO) {
                // force start time to avoid out of range
                if (clip.startTime > 0) {
                    val videoDuration = clip.media.duration
                    val clipStartAt = clip.startTime
                    val clipDuration = clip.assignedDuration
                    // If the clip runs past the video end, its start shifts back so it ends
                    // exactly at the end, never below 0.
                    when {
                        clipDuration == videoDuration -> {
                            clip.startTime = 0L
                        }
                        clipStartAt + clipDuration > videoDuration -> {
                            val newStartTime = max(videoDuration - clipDuration, 0L)
                            clip.startTime = newStartTime
                        }
                    }
                }
                // force assignedDuration to avoid out of range
                if (clip.assignedDuration > clip.media.duration) {
                    clip.assignedDuration = clip.media.duration
                }
            }
            clip
        }
    }
}
