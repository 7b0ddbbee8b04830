package com.bytedance.ies.nlemediajava

import com.bytedance.ies.nle.editor_jni.NLEMask
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentEffect
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.clipparam.VEClipSourceParam
import com.ss.android.vesdk.clipparam.VEClipTimelineParam
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import com.ss.android.vesdk.filterparam.VEAudioVolumeFilterParam
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import kotlin.math.abs
import com.bytedance.ies.nlemediajava.PositionConverter
import com.bytedance.ies.nlemediajava.TimeConverter

class NLE2VEEditor {

    private fun rebuildTrackVideo(track: NLETrack) {
        // Arrays hold one entry per slot in sorted order; a slot without a video file leaves index
        // 0 and null params in its entry.
        val indexes = IntArray(track.slots.size)
        val srcParams = arrayOfNulls<VEClipSourceParam>(indexes.size)
        val timeParams = arrayOfNulls<VEClipTimelineParam>(indexes.size)

        track.sortedSlots.forEachIndexed { index, nleTrackSlot ->
            val videoSegment = NLESegmentVideo.dynamicCast(nleTrackSlot.mainSegment)
            if (videoSegment != null && videoSegment.avFile != null && videoSegment.avFile.resourceFile != null) {
                // A negative clip start falls back to the slot start, but the end falls back when
                // it is zero or negative, so a start of 0 is kept as given.
                val videoStart = TimeConverter.toVeTime(if (videoSegment.timeClipStart < 0) nleTrackSlot.startTime else videoSegment.timeClipStart)
                val videoEnd = TimeConverter.toVeTime(if (videoSegment.timeClipEnd <= 0) nleTrackSlot.endTime else videoSegment.timeClipEnd)
                // The sign is dropped; playback direction comes only from rewind choosing the
                // reversed file below.
                val speed = abs(videoSegment.speed)
                val resourcePath = if (videoSegment.rewind == true) {
                    getReverseVideoPath(videoSegment)
                } else {
                    videoSegment.avFile.resourceFile
                }
                val tmpSrcTrackParam = VEClipSourceParam()
                tmpSrcTrackParam.sourceType = 0
                tmpSrcTrackParam.clipFilePath = resourcePath
                val timeParam = VEClipTimelineParam()
                timeParam.trimIn = videoStart
                timeParam.trimOut = videoEnd
                if (videoSegment.seqCurveSpeedPoints == null || videoSegment.seqCurveSpeedPoints.isEmpty()) {
                    timeParam.speed = speed
                } else {
                    val speedX = FloatArray(videoSegment.seqCurveSpeedPoints.size)
                    val speedY = FloatArray(videoSegment.seqCurveSpeedPoints.size)
                    videoSegment.seqCurveSpeedPoints.forEachIndexed { idxPoint, point ->
                        speedX[idxPoint] = point.x
                        speedY[idxPoint] = point.y
                    }
                    // The base speed is scaled by the curve's average, e.g. 2.0 with curveAveSpeed
                    // 1.5 gives 3.0.
                    timeParam.speed = speed * videoSegment.curveAveSpeed
                    timeParam.curveSpeedPointX = speedX
                    timeParam.curveSpeedPointY = speedY
                }
                indexes[index] = index
                srcParams[index] = tmpSrcTrackParam
                timeParams[index] = timeParam
                // Every main-track clip is recorded under video track 0.
                clipIndexMap.setVideoTrackIndex(nleTrackSlot.getSlotNleId(), VIDEO_TRACK_INDEX_MAIN)
                clipIndexMap.addMainVideoClip(nleTrackSlot.getSlotNleId())
            }
            // Runs for every slot, including those skipped above.
            updateKeepTone(track, nleTrackSlot)
        }

        val upd = veEditor.updateClipSourceParam(VIDEO_TRACK_INDEX_MAIN, indexes, srcParams)
        Logger.instance.debug(TAG, "rebuildTrackVideo: updateClipSourceParam: $upd")

        // The timeline and the track's effects are only applied once the sources were replaced.
        if (upd < 0) {
            // ERROR!
            return
        }

        val updTimeline = veEditor.updateClipsTimelineParam(VIDEO_TRACK_INDEX_MAIN, indexes, timeParams)
        Logger.instance.debug(TAG, "rebuildTrackVideo: updateClipsTimelineParam: $updTimeline")
        track.videoEffects?.forEach { slot ->
            addOrUpdateSlotEffect(track, null, slot, NLESegmentEffect.dynamicCast(slot.mainSegment))
        }
    }

    private fun NLETrackSlot.removeSlotFilters() {
        Logger.instance.debug(TAG, "删除单个slot的filter")
        if (NLESegmentVideo.dynamicCast(mainSegment) != null) {
            this.filters?.forEach {
                val param = VEAmazingFilterParam()
                val clipIndex = clipIndexMap.getVideoClipIndex(this.getSlotNleId()) ?: throw NLEPlaybackException("addOrUpdateSlotFilter clipIndex  error is null : $")
                // A missing track index returns from removeSlotFilters itself, not just this
                // lambda, so any remaining filters on the slot are skipped; a missing clip index
                // throws instead.
                val trackIndex = clipIndexMap.getVideoTrackIndex(this.getSlotNleId()) ?: return
                val filterIndex = EditorFilterApi.addFilter(
                        clipIndexMap,
                        0,
                        "_${this.uuid}_clip_${it.segment.filterName}",
                        trackIndex,
                        param
                )
                veEditor.updateTrackClipFilter(clipIndex, filterIndex, param)
            }
        }
    }

    private fun applyStickerAnimation(sticker: NLESegmentSticker, index: Int) {
        sticker.animation?.let {
            val loopCount = it.loop
            val animationInName = ""
            val animationInDuration = TimeConverter.toVeDuration(it.inDuration)
            val animationOutName = ""
            val animationOutDuration = TimeConverter.toVeDuration(it.outDuration)
            val ret = veEditor.setStickerAnimation(index, loopCount, animationInName, animationInDuration, animationOutName, animationOutDuration)
            Logger.instance.debug(TAG, "deleteStickerAnimation Ret: $ret")
        }
    }

    private fun NLETrackSlot.removeSubVideo() {
        val curSlotId = this.getSlotNleId()
        val trackIndex = clipIndexMap.getVideoTrackIndex(curSlotId)
        if (trackIndex != null) {
            val index = trackIndex
            Logger.instance.debug("subVideo", "delete subvideo $index")
            val ret = veEditor.deleteExternalVideoTrack(index)
            Logger.instance.debug("subVideo", "delete ret $ret")
            // Track mapping, linked sets and filter indexes are all cleared after the delete,
            // whatever it returned.
            clipIndexMap.setVideoTrackIndex(curSlotId, null)
            clipIndexMap.removeSlotFromSets(index)
            clipIndexMap.removeFilterIndexes(0, index)
        }
    }

    private fun updateInfoSticker(index: Int, slot: NLETrackSlot, prevSlot: NLETrackSlot, sticker: NLESegmentSticker) {
        // A negative index leaves the slot without a recorded sticker index and changes nothing.
        if (index < 0) {
            return
        }
        clipIndexMap.setStickerIndex(slot.getSlotNleId(), index)
        // Flip and time are only pushed when the slot sets them; scale, alpha, position, rotation
        // and layer are always pushed.
        if (slot.hasMirror_X() || slot.hasMirror_Y()) {
            veEditor.setInfoStickerFlip(index, slot.mirror_X, slot.mirror_Y)
        }
        if (slot.hasStartTime() || slot.hasEndTime()) {
            veEditor.setInfoStickerTime(index, TimeConverter.toVeTime(slot.startTime), TimeConverter.toVeTime(slot.endTime))
        }
        updateStickerScale(index, slot, prevSlot)
        veEditor.setInfoStickerAlpha(index, sticker.alpha)
        veEditor.setInfoStickerPosition(index, PositionConverter.convertX(slot.transformX), PositionConverter.convertY(slot.transformY))
        // The rotation sign is inverted, so 90 is sent as -90.
        veEditor.setInfoStickerRotation(index, -slot.rotation)
        veEditor.setInfoStickerLayer(index, slot.layer)
    }

    private fun NLETrackSlot.removeInfoSticker() {
        // A slot with no recorded index removes the sticker at index 0.
        val index = clipIndexMap.getSlotIndex(this.getSlotNleId()) ?: 0
        veEditor.removeInfoSticker(index)
        clipIndexMap.setStickerIndex(this.getSlotNleId(), null)
    }

    private fun removeSlotEffect(track: NLETrack, slot: NLETrackSlot) {
        // Global
        if (track.mainTrack) {
            val effect = NLESegmentEffect.dynamicCast(slot.mainSegment)
            val param = VEAmazingFilterParam()
            // The main segment must be an effect; otherwise the !! throws.
            val filterIndex = EditorFilterApi.addFilter(clipIndexMap, 0, effect!!.name, DEFAULT_MAIN_TRACK_INDEX, param)
            val deleteRet = veEditor.deleteFilterEffects(intArrayOf(filterIndex))
            // The stored index is only dropped when the delete returned 0, so a failed delete
            // keeps it.
            if (deleteRet != 0) {
                Logger.instance.debug(TAG, "deleteSlotEffect filterIndex = $filterIndex Ret: $deleteRet")
            } else {
                clipIndexMap.removeFilterIndex(0, effect.name, DEFAULT_MAIN_TRACK_INDEX, param)
            }
        } else {
            val curSlotId = slot.getSlotNleId()
            val allSubSlot = clipIndexMap.getLinkedSet(curSlotId)
            val effect = NLESegmentEffect.dynamicCast(slot.mainSegment)
            val param = VEAmazingFilterParam()
            val deleteList = IntArray(allSubSlot.size)
            allSubSlot.forEachIndexed { i, index ->
                val trackIndex = index
                val filterIndex = EditorFilterApi.addFilter(clipIndexMap, 0, effect!!.name, trackIndex, param)
                // On sub tracks each index is dropped before the delete result is known, and the
                // linked set is cleared regardless.
                clipIndexMap.removeFilterIndex(0, effect.name, trackIndex, param)
                deleteList[i] = filterIndex
            }
            val ret = veEditor.deleteFilterEffects(deleteList)
            clipIndexMap.setLinkedSet(curSlotId, null)
            Logger.instance.debug(TAG, "deleteSlotEffect subVideo Ret: $ret")
        }
    }

    private fun updateCanvasResolution(rootModel: NLEModel) {
        val originalCanvasRatio = rootModel.canvasRatio
        // Falls back to 720 when the model has no canvas width.
        val originalCanvasWidth = rootModel.getCanvasWidth() ?: DEFAULT_CANVAS_WIDTH
        // Height is width divided by ratio, truncated, e.g. 720 / 0.5625 = 1280 and 720 / 1.7778
        // gives 405.
        val originalCanvasHeight = (originalCanvasWidth / originalCanvasRatio).toInt()
        val param = VECanvasFilterParam().apply {
            width = originalCanvasWidth
            height = originalCanvasHeight
        }
        veEditor.updateCanvasResolutionParam(param)
    }

    private fun updateGlobalFilter(filter: NLESegmentFilter, oriSlot: NLETrackSlot): Int {
        val resourcePath = filter.effectSDKFilter?.resourceFile
        val intensitySize = oriSlot.filters?.size ?: 0
        // With no SDK filter but slot filters present, each is keyed "_<uuid>_filter_<name>", the
        // key removeKeyFrames uses; otherwise the filter name alone is the key.
        if (filter.effectSDKFilter == null && intensitySize > 0) {
            oriSlot.filters?.forEach { nleFilter ->
                val segment = nleFilter.segment
                val param = VEAmazingFilterParam()
                val filterindex = EditorFilterApi.addFilter(
                        clipIndexMap,
                        0,
                        "_${oriSlot.uuid}_filter_${nleFilter.segment.filterName}",
                        DEFAULT_TRACK_INDEX,
                        param
                )
                val upd = veEditor.updateTrackFilterParam(filterindex, param)
                Logger.instance.debug(TAG, "deleteGlobloFilter filterIndex = $filterindex Ret: $upd")
                if (upd != 0) {
                    Logger.instance.logFatal(NLEPlaybackException("addOrUpdateSlotFilter VEAmazingFilterParam error from ve : $upd"))
                }
            }
        } else {

            val param = VEAmazingFilterParam()
            val filterIndex = EditorFilterApi.addFilter(
                    clipIndexMap,
                    0,
                    filter.filterName,
                    DEFAULT_TRACK_INDEX,
                    param
            )
            val upd = veEditor.updateTrackFilterParam(filterIndex, param)
            Logger.instance.debug(TAG, "deleteGlobloFilter filterIndex = $filterIndex Ret: $upd")
            if (upd != 0) {
                Logger.instance.logFatal(NLEPlaybackException("addOrUpdateSlotFilter VEAmazingFilterParam error from ve : $upd"))
            }
        }
        // Returns 200 whatever the update results were.
        return 200
    }

    private fun NLETrackSlot.removeKeyFrames(curSlot: NLETrackSlot) {
        // Missing clip or track indexes become -1 and are still passed on.
        val videoIndex = clipIndexMap.getVideoClipIndex(this.getSlotNleId()) ?: -1
        // The keyframe time is the sum of both start times, e.g. 1000 + 500 is converted as 1500.
        val frameTime = TimeConverter.toVeTime(this.startTime + curSlot.startTime)
        val trackIndex = clipIndexMap.getVideoTrackIndex(this.getSlotNleId()) ?: -1
        if (NLESegmentVideo.dynamicCast(curSlot.mainSegment) != null) {
            val blendIndex = EditorFilterApi.addFilter(
                    clipIndexMap,
                    0,
                    "canvas blend",
                    trackIndex,
                    VECanvasFilterParam()
            )
            veEditor.removeKeyFrameParam(blendIndex, videoIndex, frameTime)

            val volumeIndex = EditorFilterApi.addFilter(
                    clipIndexMap,
                    0,
                    "video_volume",
                    trackIndex,
                    VEAudioVolumeFilterParam()
            )
            veEditor.removeKeyFrameParam(volumeIndex, videoIndex, frameTime)
        } else if (NLESegmentAudio.dynamicCast(curSlot.mainSegment) != null) {
            // Without both indexes this returns from the whole function, so the clip filter, mask,
            // sticker and global filter keyframes below are not removed either.
            val mainTrackIndex = clipIndexMap.getMainTrackIndex(getSlotNleId()) ?: return
            val clipIndex = clipIndexMap.getAudioTrackIndex(getSlotNleId()) ?: return
            val index = EditorFilterApi.addFilter(
                    clipIndexMap,
                    1,
                    "audio volume filter",
                    clipIndex,
                    VEAudioVolumeFilterParam()
            )
            veEditor.removeKeyFrameParam(index, mainTrackIndex, frameTime)
        }
        curSlot.filters.forEach {
            val segmentFilter = it.segment
            val clipIndex = clipIndexMap.getFilterIndex(
                    0, "_${this.uuid}_clip_${segmentFilter.filterName}", trackIndex
                    , VEAmazingFilterParam()
            )
            if (clipIndex != null) {
                veEditor.removeKeyFrameParam(clipIndex, videoIndex, frameTime)
            }
        }

        // Only the first mask's keyframe is removed.
        var nleMask: NLEMask? = curSlot.masks.firstOrNull()
        if (nleMask != null) {
            val videoTrackIndex = clipIndexMap.getVideoTrackIndex(this.getSlotNleId())
            val deleteIndex = clipIndexMap.getFilterIndex(0, "mask_filter", videoTrackIndex
                    ?: -1, VEAmazingFilterParam())
            if (deleteIndex != null) {
                veEditor.removeKeyFrameParam(deleteIndex, videoIndex, frameTime)
            }
        }
        var deleteIndex: Int
        if (NLESegmentSticker.dynamicCast(curSlot.mainSegment) != null || NLESegmentTextTemplate.dynamicCast(curSlot.mainSegment) != null) {
            deleteIndex = clipIndexMap.getSlotIndex(this.getSlotNleId()) ?: -1
            // Stickers and text templates pass -1 as the clip index.
            veEditor.removeKeyFrameParam(deleteIndex, -1, frameTime)
        }
        if (NLESegmentFilter.dynamicCast(curSlot.mainSegment) != null) {
            curSlot.filters.forEach {
                val segment = it.segment
                val clipIndex = clipIndexMap.getFilterIndex(
                        0, "_${this.uuid}_filter_${segment.filterName}", DEFAULT_TRACK_INDEX,
                        VEAmazingFilterParam()
                )
                if (clipIndex != null) {
                    // Global filters are keyed on DEFAULT_TRACK_INDEX and removed with clip index
                    // -1.
                    veEditor.removeKeyFrameParam(clipIndex, -1, frameTime)
                }
            }
        }
    }

    private companion object {
        const val TAG = "NLE2VEEditor"
        /**
         * Track index used for global filters, which are not tied to a video track.
         */
        const val DEFAULT_TRACK_INDEX = -1
        const val DEFAULT_CANVAS_WIDTH = 720
        const val DEFAULT_MAIN_TRACK_INDEX: Int = 0
        const val VIDEO_TRACK_INDEX_MAIN = 0
    }
}
