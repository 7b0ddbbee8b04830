/*
 * Builds the scrubber timeline by slicing each clip, from its start time, into frames of
 * timePerFrame milliseconds, shrinking the single frame of a clip shorter than one slot and
 * trimming the last frame to the clip's end time. A clip gets Video frames if isVideo() is true
 * and Image frames otherwise, all sharing one source URL. Alongside the frames it records each
 * clip's width in frame units and its start and end offsets on a stacked timeline of assigned
 * durations, and returns these with the total in a ClipsTimelineFramesBundle. The manager is only
 * used to report clips whose assigned duration is zero or negative.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.domain.entity.editor.Clip

class TimelineStateManagerGenerateTimelineFrames2 constructor(
    private val clips: List<Clip>,
    private val timePerFrame: Long,
    private val manager: TimelineStateManager
) {
    suspend operator fun invoke(): ClipsTimelineFramesBundle {
        // Running sum of assigned durations; it yields the start and end offsets of each clip and,
        // after the loop, the total length.
        var stackDuration = 0L
        val framesOfClips = mutableListOf<List<TimelineFrame>>()
        val clipStartIndexArray = mutableListOf<Long>()
        val clipEndIndexArray = mutableListOf<Long>()
        val durationLabelArray = mutableListOf<Float>()
        // Width of the current clip in frame units; it is reset for each clip, so the values
        // stored per clip are not cumulative.
        var totalFrameEquivalents = 0f

        clips.forEach { clip ->
            var frameTimeStart = clip.startTimeDuration.toMillis()
            val framesForClip = mutableListOf<TimelineFrame>()
            // Takes the first local URL that is set, in the order standard, sanitized, preview,
            // thumbnail, otherwise an empty string.
            val clipUrl = clip.localUrl.localStandardUrl
                ?: clip.localUrl.localSanitizedUrl
                ?: clip.localUrl.localPreviewUrl
                ?: clip.localUrl.localThumbnailUrl
                ?: ""

            // Create a frame at the start.
            // This will be the only frame for short clips.
            if (clip.assignedDuration >= timePerFrame) {
                // A clip lasting at least one slot starts with a full-width frame covering [start,
                // start + timePerFrame).
                val startFrame =
                    if (clip.isVideo()) TimelineFrame.Video(
                        clip.id, 0,
                        frameTimeStart,
                        frameTimeStart + timePerFrame,
                        timePerFrame,
                        clipUrl,
                        1f
                    )
                    else TimelineFrame.Image(
                        clip.id, 0,
                        frameTimeStart,
                        frameTimeStart + timePerFrame,
                        timePerFrame,
                        clipUrl,
                        1f
                    )
                framesForClip.add(startFrame)
            } else {
                // With timePerFrame 1000 and assignedDuration 400 this is 0.4; the frame then runs
                // to the clip's end time and is drawn at that fraction, never below 0.1.
                val fractionalSize = clip.assignedDuration.toFloat() / timePerFrame
                // A clip without assigned duration is reported for debugging
                if (fractionalSize <= 0) manager.doDebugLogging(clips)
                val startFrame =
                    if (clip.isVideo()) TimelineFrame.Video(
                        clip.id, 0,
                        frameTimeStart,
                        clip.endTimeDuration.toMillis(),
                        timePerFrame,
                        clipUrl,
                        fractionalSize.coerceAtLeast(0.1f)
                    )
                    else TimelineFrame.Image(
                        clip.id, 0,
                        frameTimeStart,
                        clip.endTimeDuration.toMillis(),
                        timePerFrame,
                        clipUrl,
                        fractionalSize.coerceAtLeast(0.1f)
                    )
                framesForClip.add(startFrame)
            }
            // Seeds the width with the start frame's scale, which is 1 for a full frame or the
            // fraction for a short clip.
            totalFrameEquivalents = framesForClip.last().scaledFrame
            // Fill in-between frames
            if (clip.isVideo()) {
                // Adds another slot while the next slot starts before start + assignedDuration, so
                // the frame count comes from the assigned duration, not from the end time.
                while (frameTimeStart + timePerFrame < clip.startTimeDuration.toMillis() + clip.assignedDuration) {
                    frameTimeStart += timePerFrame
                    val videoFrame =
                        TimelineFrame.Video(
                            clip.id, framesForClip.size,
                            frameTimeStart,
                            frameTimeStart + timePerFrame,
                            timePerFrame,
                            clipUrl,
                            1f
                        )
                    framesForClip.add(videoFrame)
                    totalFrameEquivalents += videoFrame.scaledFrame
                }
                // Adjust last position to c.endTime
                val previousVideoFrame = framesForClip.last() as TimelineFrame.Video
                // The cast above holds because every frame in this list was built as Video. The
                // last frame, which for a short clip is the start frame, has its end set to the
                // clip's end time and its scale recomputed from its real length. With timePerFrame
                // 1000, start 0, assigned 2500 and end 2500, the frames start at 0, 1000 and 2000,
                // and the last one becomes 2000–2500 at scale 0.5.
                val videoFrame = previousVideoFrame.copy(
                    endTime = clip.endTimeDuration.toMillis(),
                    scaledFrame =
                    (clip.endTimeDuration.toMillis() - previousVideoFrame.startTime).toFloat() / timePerFrame
                )
                // Replaces the last frame's old contribution with its trimmed scale; in the
                // example above the width goes from 3 to 1 + 1 + 0.5 = 2.5.
                totalFrameEquivalents -= previousVideoFrame.scaledFrame - videoFrame.scaledFrame
                framesForClip[framesForClip.lastIndex] = videoFrame
            } else {
                while (frameTimeStart + timePerFrame < clip.startTimeDuration.toMillis() + clip.assignedDuration) {
                    frameTimeStart += timePerFrame
                    val imageFrame = TimelineFrame.Image(
                        clip.id, framesForClip.size,
                        frameTimeStart,
                        frameTimeStart + timePerFrame,
                        timePerFrame,
                        clipUrl,
                        1f
                    )
                    framesForClip.add(imageFrame)
                    totalFrameEquivalents += imageFrame.scaledFrame
                }
                // Adjust last position to c.endTime
                val previousImageFrame = framesForClip.last() as TimelineFrame.Image
                // Same trimming as for video frames; the cast holds because this list holds only
                // Image frames.
                val imageFrame = previousImageFrame.copy(
                    endTime = clip.endTimeDuration.toMillis(),
                    scaledFrame =
                    (clip.endTimeDuration.toMillis() - previousImageFrame.startTime).toFloat() / timePerFrame
                )
                totalFrameEquivalents -= previousImageFrame.scaledFrame - imageFrame.scaledFrame
                framesForClip[framesForClip.lastIndex] = imageFrame
            }
            // End: Fill in-between frames
            framesOfClips.add(framesForClip)
            durationLabelArray.add(totalFrameEquivalents)
            // Gather indices of clips
            clipStartIndexArray.add(stackDuration)
            // Offsets stack assigned durations: clips assigned 2500 and 400 get starts [0, 2500],
            // ends [2500, 2900] and a total of 2900.
            stackDuration += clip.assignedDuration
            clipEndIndexArray.add(stackDuration)
        }
        return ClipsTimelineFramesBundle(
            framesOfClips,
            stackDuration,
            clipStartIndexArray,
            clipEndIndexArray,
            durationLabelArray
        )
    }
}
