/*
 * Turns domain clips into NLE timeline objects. buildAtomicClips reads each draft clip's media
 * size and crop into an AtomicClipParam, and createTrackSlot wraps one such param in a resource, a
 * video segment and a slot at time zero. buildTrackSlot and buildTrackSlots lay clips end to end
 * from a given start with volume and mute applied. getClipPosition turns a clip's scale matrix and
 * spare margins into an offset relative to the preview dimension, and both slot building and
 * getClipTransform use it.
 */
package com.ixdenex.android.editor.ve.editor.clip

import android.graphics.BitmapFactory
import app.time.toMicros
import clipops.ClipTransform
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceAV
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.height
import com.ixdenex.android.domain.entity.editor.width
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import media.AudioInfoLoader
import media.clip.AtomicClipParam
import transform.ScaleFactor
import java.time.Duration
import kotlin.math.abs
import kotlin.math.sign

class ClipTimelineMapper(
    private val dimensionProvider: PreviewDimensionProvider
) {
    // Relative x-y translation of a scaled clip on the preview; (0, 0) when the clip is not scaled.
    private fun getClipPosition(clip: Clip): Pair<Float, Float> {
        val dimension = dimensionProvider.matchedDimension
        var xOff = dimension.width / 2f
        var yOff = dimension.height / 2f

        // The usable size removes the redundant space on both sides of each axis.
        val width = dimension.width.toFloat() - (clip.redundantXSpace * 2)
        val height = dimension.height.toFloat() - (clip.redundantYSpace * 2)

        // E.g. a preview width of 1000, no redundant space and scale 2 give xOff = |500 - 1000| =
        // 500; yOff uses the same magnitude.
        xOff = abs(xOff - (width / 2f) * clip.scaleValue)
        yOff = abs((height / 2f) * clip.scaleValue - yOff)
        val matrix = clip.scaleMatrix
        // matrix[0] and matrix[1] serve as the x and y translations; a matrix that is not six
        // values long also yields (0, 0).
        if (matrix.size != 6 || clip.scaleValue == 1f) return Pair(0f, 0f)

        // A positive translation gives 0; otherwise the translation plus the offset is divided by
        // the preview width, e.g. (-300 + 500) / 1000 = 0.2, and a zero translation takes this
        // branch because sign(0) is 0.
        val xPos = if (sign(matrix[0]) == 1f) {
            0f
        } else {
            (matrix[0] + xOff) / dimension.width
        }

        val yPos = if (sign(matrix[1]) == 1f) {
            0f
        } else {
            (matrix[1] + yOff) / dimension.height
        }
        return Pair(xPos, yPos)
    }

    fun createTrackSlot(
        atomicClipParam: AtomicClipParam
    ): NLETrackSlot {
        // A video takes its size from AudioInfoLoader and keeps its own duration; an image uses
        // the param's dimension and a fixed one-second duration, both in microseconds.
        val resourceAV = NLEResourceAV().apply {
            if (atomicClipParam.mediaType == MediaType.VIDEO) {
                val dimension = AudioInfoLoader.load(atomicClipParam.path)
                resourceType = NLEResType.VIDEO
                duration = atomicClipParam.duration.toMicros()
                width = dimension.width.toLong()
                height = dimension.height.toLong()
            } else {
                resourceType = NLEResType.IMAGE
                duration = Duration.ofSeconds(1).toMicros()
                height = atomicClipParam.dimension.height.toLong()
                width = atomicClipParam.dimension.width.toLong()
            }
            resourceFile = atomicClipParam.path
        }

        // Video segments keep the param's trim range; image segments span 0 to one second,
        // matching the image resource.
        val videoSegment = NLESegmentVideo().apply {
            avFile = resourceAV
            if (atomicClipParam.mediaType == MediaType.VIDEO) {
                timeClipStart = atomicClipParam.trimStartTime.toMicros()
                timeClipEnd = atomicClipParam.trimEndTime.toMicros()
            } else {
                timeClipStart = 0
                timeClipEnd = Duration.ofSeconds(1).toMicros()
            }
            keepTone = true
        }

        return NLETrackSlot().apply {
            mainSegment = videoSegment
            transformX = atomicClipParam.scaleParams.position.x
            transformY = atomicClipParam.scaleParams.position.y
            scale = atomicClipParam.scaleParams.scale
            // The start is fixed at 0 here, unlike buildTrackSlot, which takes the start time as a
            // parameter.
            startTime = 0
        }
    }

    fun buildAtomicClips(draft: Draft): List<AtomicClipParam> {
        // Only clips kept by excludeClipsOverDuration are mapped, and each must have a
        // localSanitizedCopyOrStandardUrl, since !! throws otherwise.
        return draft.clips(excludeClipsOverDuration = true).map { clip ->
            val dimension = if (clip.media.type == MediaType.IMAGE) {
                val options = BitmapFactory.Options()
                // Enabling inJustDecodeBounds allows image size retrieval without loading the entire image
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(clip.localSanitizedCopyOrStandardUrl!!, options)
                // When decoding fails, BitmapFactory leaves outWidth and outHeight at -1.
                Pair(options.outWidth, options.outHeight)
            } else {
                val dimension = AudioInfoLoader.load(
                    clip.localSanitizedCopyOrStandardUrl!!
                )
                Pair(dimension.width, dimension.height)
            }
            val clipPosition = getClipPosition(clip)
            val position = ScaleFactor(clipPosition.first, clipPosition.second)
            val rect = clip.scaleRect
            // Cropped clips take the scale rect's size truncated to Int and fall back per axis to
            // the media size when the rect or its side is null, e.g. a 720.6 x 1280 rect gives 720
            // x 1280.
            val newDimension = if (clip.needCrop()) {
                Pair(rect?.width?.toInt() ?: dimension.first, rect?.height?.toInt() ?: dimension.second)
            } else {
                dimension
            }

            AtomicClipParam(
                path = clip.localSanitizedCopyOrStandardUrl!!,
                mediaType = clip.media.type,
                trimStartTime = clip.startTimeDuration,
                trimEndTime = clip.endTimeDuration,
                duration = clip.mediaDuration,
                scaleParams = ClipTransform(
                    clip.scaleValue,
                    position
                ),
                dimension = Dimension(newDimension.first, newDimension.second),
                reused = clip.reused
            )
        }
    }

    /**
     * Returns the next slot's start (this start plus formattedAssignedDuration) together with the
     * slot; its resource size comes from AudioInfoLoader for both images and videos.
     */
    fun buildTrackSlot(
        currentSlotStartTime: Duration,
        clip: Clip,
        volume: Float
    ): Pair<Duration, NLETrackSlot> {
        val clipPosition = getClipPosition(clip)
        val x = clipPosition.first
        val y = clipPosition.second

        val media = AudioInfoLoader.load(clip.localSanitizedCopyOrStandardUrl!!)
        val trackSlot = NLETrackSlot().apply {
            name = clip.id
            mainSegment = NLESegmentVideo().apply {
                this.avFile = NLEResourceAV().apply {
                    this.resourceType = if (clip.isVideo()) {
                        NLEResType.VIDEO
                    } else {
                        NLEResType.IMAGE
                    }
                    this.duration = clip.mediaDuration.toMicros()
                    val dimension = media
                    width = dimension.width.toLong()
                    height = dimension.height.toLong()
                    resourceFile = clip.localSanitizedCopyOrStandardUrl
                }
                this.timeClipStart = clip.startTimeDuration.toMicros()
                this.timeClipEnd = clip.endTimeDuration.toMicros()
                this.keepTone = true
                // A muted clip gets volume 0 whatever volume is passed in.
                this.volume = if (clip.muted) 0f else volume
            }
            this.transformX = x
            this.transformY = y
            this.scale = clip.scaleValue
            startTime = currentSlotStartTime.toMicros()
        }

        return Pair(
            currentSlotStartTime + clip.formattedAssignedDuration,
            trackSlot
        )
    }

    /**
     * Passes the running end time through buildTrackSlot so slots sit end to end, e.g. a start of
     * 0 with 2 s and 3 s clips gives slot starts 0 and 2 s; the returned Duration is the start
     * that was passed in.
     */
    fun buildTrackSlots(
        currentSlotStartTime: Duration,
        clips: List<Clip>,
        volume: Float
    ): Pair<Duration, List<NLETrackSlot>> {
        var timeline = currentSlotStartTime
        val result = clips.map {
            val pair = buildTrackSlot(timeline, it, volume)
            timeline = pair.first
            pair.second
        }
        return Pair(currentSlotStartTime, result)
    }

    /**
     * Returns getClipPosition's x and y with the clip's scale, the same values buildTrackSlot
     * writes to transformX, transformY and scale.
     */
    fun getClipTransform(clip: Clip): Triple<Float, Float, Float> {
        val clipPosition = getClipPosition(clip)
        val x = clipPosition.first
        val y = clipPosition.second
        return Triple(x, y, clip.scaleValue)
    }
}
