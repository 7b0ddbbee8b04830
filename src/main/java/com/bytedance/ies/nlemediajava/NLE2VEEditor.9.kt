package com.bytedance.ies.nlemediajava

import android.text.TextUtils
import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEMatrix
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentMask
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import com.ss.android.vesdk.filterparam.VETransitionFilterParam
import com.ss.android.vesdk.filterparam.VEVideoCropFilterParam
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam
import utils.TimeUtil

/**
 * Maps slots of an NLEModel onto VEEditor filter calls, using indexMapper to turn string keys into
 * VE filter indexes. veEditor must be assigned before any method here runs.
 */
class NLE2VEEditor constructor(private val indexMapper : FilterIndexMapper) {
    lateinit var veEditor: VEEditor
    private var currentModel: NLEModel? = null
    private var listener: EditorListener? = null

    private fun addOrUpdateSlotFilter(filter : NLESegmentFilter, slot : NLETrackSlot) {
        var filterFile = filter.effectSDKFilter?.resourceFile
        if (null == filterFile) {
            filterFile = ""
        }
        // 特效存在filter之中。需遍历添加特效到 filter 并设置时间范围
        val filterSize = if (slot.filters == null) 0 else slot.filters.size
        // The segment has no SDK filter of its own but the slot carries filters, so each one is
        // added as its own track filter and limited to the slot's start and end, converted to
        // frames.
        if (filter.effectSDKFilter == null && filterSize > 0) { // 轨道上无 filter，有effect
            if (slot.filters != null) {
                for (nleFilter : NLEFilter in slot.filters) {
                    val filterSegment = nleFilter.segment
                    filterFile = filterSegment.effectSDKFilter.resourceFile
                    val veAmazingFilterParam =  createAmazingFilterParam(filterFile, filterSegment)

                    // The key joins the slot uuid and the filter name. Every filter on the slot is
                    // keyed under the same slot uuid.
                    val filterKey = "_${slot.uuid}_filter_${filterSegment.filterName}"
                    val filterIndex = indexMapper.addFilter(0, filterKey, -1, veAmazingFilterParam)

                    val ret = veEditor.updateTrackFilterParam(filterIndex, veAmazingFilterParam)
                    val startTime = TimeUtil.toFrame(slot.startTime)
                    val endTime = TimeUtil.toFrame(slot.endTime)
                    veEditor.updateTrackFilterTime(filterIndex, startTime, endTime)
                    Logger.debug("NLE2VEEditor", "addOrUpdateSlotFilter, filterIndex =$filterIndex Path: $filterFile")
                    Logger.debug("NLE2VEEditor", "addOrUpdateSlotFilter Ret: $ret")
                    if (ret != 0) {
                        Logger.logFatal(NLEPlaybackException("addOrUpdateSlotFilter VEAmazingFilterParam error from ve : $ret"))
                    }
                }

            }
        } else if (!TextUtils.isEmpty(filterFile)) { // 轨道上有 filter
            val veAmazingFilterParam =  createAmazingFilterParam(filterFile, filter)
            val filterKey = "_${filter.uuid}_filter_${filter.filterName}"
            val filterIndex = indexMapper.addFilter(0, filterKey, -1, veAmazingFilterParam)

            val ret = veEditor.updateTrackFilterParam(filterIndex, veAmazingFilterParam)
            // A segment-level filter spans from 0 to the current model's maxTargetEnd rather than
            // to the slot's range.
            veEditor.updateTrackFilterTime(filterIndex, 0, (currentModel?.maxTargetEnd ?: Long.MAX_VALUE).toInt())
            Logger.debug("NLE2VEEditor", "addOrUpdateSlotFilter, filterIndex =$filterIndex Path: $filterFile")
            Logger.debug("NLE2VEEditor", "addOrUpdateSlotFilter Ret: $ret")
            if (ret != 0) {
                Logger.logFatal(NLEPlaybackException("addOrUpdateSlotFilter VEAmazingFilterParam error from ve : $ret"))
            }
        }
    }

    /**
     * 设置 videoCrop 参数
     */
    private fun addOrUpdateSlotVideoCrop(track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo) {
        val veVideoCropFilterParam = VEVideoCropFilterParam()
        val nleStyCrop = video.crop
        if (nleStyCrop != null) {
            veVideoCropFilterParam.cropNodesCoord = floatArrayOf(nleStyCrop.xLeft,
                    nleStyCrop.yUpper,
                    nleStyCrop.xRightUpper,
                    nleStyCrop.yRightUpper,
                    nleStyCrop.xLeftLower,
                    nleStyCrop.yLeftLower,
                    nleStyCrop.xRight,
                    nleStyCrop.yLower)
        }
        Logger.debug("NLE2VEEditor", "addOrUpdateSlotVideoCrop: " + veVideoCropFilterParam.cropNodesCoord.joinToString())

        // If the slot has no mapped clip or track, nothing is applied and the param built above is
        // dropped.
        val videoClipIndex = indexMapper.getVideoClipIndex(slot.nleId) ?: return
        val videoTrackIndex = indexMapper.getVideoTrackIndex(slot.nleId) ?: return
        val filterIndex = indexMapper.addFilter(0, " video_crop", videoTrackIndex, veVideoCropFilterParam)
        val ret = veEditor.updateTrackClipFilter(videoClipIndex, filterIndex, veVideoCropFilterParam)

        Logger.debug("NLE2VEEditor", "addOrUpdateSlotVideoCrop: clipIndex:$videoClipIndex, filterIndex:$filterIndex")
        Logger.debug("NLE2VEEditor", "addOrUpdateSlotVideoCrop Ret: $ret, trackIndex: ${indexMapper.getVideoTrackIndex(slot.nleId)}")
        if (ret != 0) {
            Logger.logFatal(NLEPlaybackException("addOrUpdateSlotVideoCrop error from ve : $ret"))
        }
    }

    private fun isBlendFileChanged(oriSlot: NLETrackSlot?, newSlot: NLETrackSlot): Boolean {
        // A missing original slot counts as unchanged.
        if (oriSlot == null) return false

        val newFile = (NLESegmentVideo.dynamicCast(newSlot.mainSegment))?.blendFile?.resourceFile
        val oriFile = (NLESegmentVideo.dynamicCast(oriSlot.mainSegment))?.blendFile?.resourceFile

        // Two missing blend files compare equal, because equals on a null String? is true only for
        // null. Adding or removing a file counts as a change.
        return !newFile.equals(oriFile)
    }

    private fun rebuildSlotMask(
            oriSlot: NLETrackSlot,
            newSlot: NLETrackSlot,
            video: NLESegmentVideo?
    ) {
        // 老slot存在 mask，并且 slot 删除了 mask 则直接移除对应 filter
        if (oriSlot.masks.size > 0
                && (newSlot.masks == null || newSlot.masks.size == 0)) {
            val veAmazingFilterParam = VEAmazingFilterParam()
            veAmazingFilterParam.path = ""
            veAmazingFilterParam.param = ""
            veAmazingFilterParam.filterDurationType = 1
            // This throws if the slot has no mapped video track.
            val videoTrackIndex = indexMapper.getVideoTrackIndex(newSlot.nleId)!!
            val filterIndex = indexMapper.addFilter(0, "mask_filter", videoTrackIndex, veAmazingFilterParam)
            // If the clip is unmapped, clip 0 is used.
            val clipIndex = indexMapper.getVideoClipIndex(newSlot.nleId) ?: 0
            veEditor.updateTrackClipFilter(clipIndex, filterIndex, veAmazingFilterParam)
            return
        }

        newSlot.masks?.forEach {
            val segmentMask = NLESegmentMask.dynamicCast(it.segment)
            segmentMask?.let { mask ->
                mask.effectSDKMask.run {
                    // A mask whose SDK resource file is null is skipped.
                    resourceFile?.let { value ->
                        val param = mask.toEffectJson()
                        Logger.debug("NLE2VEEditor", "addOrUpdateSlotVideoMask resourceFile: $value param: $param")
                        val veAmazingFilterParam = createMaskFilterParam(it, value, param)
                        val videoTrackIndex = indexMapper.getVideoTrackIndex(newSlot.nleId)!!
                        val filterIndex = indexMapper.addFilter(0, "mask_filter", videoTrackIndex, veAmazingFilterParam)
                        val clipIndex = indexMapper.getVideoClipIndex(newSlot.nleId) ?: 0
                        val ret = veEditor.updateTrackClipFilter(clipIndex, filterIndex, veAmazingFilterParam)
                        Logger.debug("NLE2VEEditor", "rebuildSlotMask filterIndex: $filterIndex")
                        Logger.debug("NLE2VEEditor", "rebuildSlotMask VEResult: $ret")
                        if (ret != 0) {
                            Logger.logFatal(NLEPlaybackException("rebuildSlotMask VEAmazingFilterParam error from ve : $ret"))
                        }
                    }
                }
            }
        }
    }

    /**
     * 判定某个 slot 是 index 是否变化
     */
    private fun hasSlotIndexChanged(oriTrack: NLETrack, newTrack: NLETrack, changeSlots: MutableList<NodeChangeInfo>): Boolean {
        // An entry is skipped unless both its nodes cast to slots. Any such CREATE or DELETE ends
        // the check with false. Otherwise the result is true when at least one updated slot sits
        // at a different index in the new track.
        var changedSlotCount = 0
        changeSlots.forEach {
            val tempOriSlot = NLETrackSlot.dynamicCast(it.oriNode) ?: return@forEach
            val tempNewSlot = NLETrackSlot.dynamicCast(it.newNode) ?: return@forEach
            when (it.changeType) {
                NodeChangeType.CREATE -> {
                    return false
                }
                NodeChangeType.DELETE -> {
                    return false
                }
                NodeChangeType.UPDATE -> {
                    val newIndex = newTrack.getSlotIndex(tempNewSlot)
                    val oriIndex = oriTrack.getSlotIndex(tempOriSlot)
                    if (newIndex != oriIndex) {
                        changedSlotCount++
                    }
                }
            }
        }
        return changedSlotCount > 0
    }

    private fun addOrUpdateSlotVideoTransform(track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo) {
        // rotation
        val mirror: Int
        val rotation: Float

        // Mirroring on both axes equals a 180° turn, so it becomes mirror 0 plus 180°. For
        // example, 270° with both mirrors gives (270 + 180) % 360 = 90. Kotlin's % keeps the sign,
        // so -90 stays -90.
        if (slot.mirror_X && !slot.mirror_Y) {
            rotation = slot.rotation % 360
            mirror = 1
        } else if (slot.mirror_Y && !slot.mirror_X) {
            rotation = slot.rotation % 360
            mirror = 2
        } else if (slot.mirror_X && slot.mirror_Y) {
            rotation = (slot.rotation + 180) % 360
            mirror = 0
        } else {
            rotation = slot.rotation % 360
            mirror = 0
        }

        val videoTransformParam = VEVideoTransformFilterParam()
        val matrix = getRawMatrix(slot)
        if (matrix != null) {
            videoTransformParam.transX = matrix.transformX
            videoTransformParam.transY = matrix.transformY
            // Height is made a float so the ratio is not truncated. For example, 1920×1080 gives
            // about 1.778. A crop 0.5 wide and 1 tall scales that to about 0.889.
            var videoRatio = video.let {
                it.resource.width / it.resource.height.toFloat()
            }
            video.crop?.let {
                videoRatio = videoRatio * Math.abs(it.xRight - it.xLeft) / Math.abs(it.yUpper - it.yLower)
            }
            // Without a current model, only the translation is set on the param.
            currentModel?.let {
                // The larger of the relative width and height is multiplied by the track's scale
                // for fitting this ratio into the canvas ratio.
                val scale = Math.max(matrix.relativeWidth, matrix.relativeHeight) * track.getVideoScaleAfterFixCenter(it.canvasRatio, videoRatio)
                videoTransformParam.scaleFactor = scale
                videoTransformParam.degree = rotation
                videoTransformParam.mirror = mirror
                videoTransformParam.transformType = VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_TRANSFORM.ordinal

                // blendFile
                val blendPath = video.blendFile?.resourceFile
                if (!TextUtils.isEmpty(blendPath)) {
                    videoTransformParam.blendModePath = blendPath
                }
                videoTransformParam.alpha = video.alpha
            }

        }

        Logger.debug("NLE2VEEditor", "addOrUpdateSlotVideoTransform, transX: ${slot.transformX}, transY: ${slot.transformY}, degree: $rotation, mirror: $mirror, scaleFactor: ${slot.scale}, alpha: ${video.alpha}")

        // This throws if the slot has no mapped video track.
        val videoTrackIndex = indexMapper.getVideoTrackIndex(slot.nleId)!!
        val filterIndex = indexMapper.addFilter(0, "canvas blend", videoTrackIndex, videoTransformParam)
        val clipIndex = indexMapper.getVideoClipIndex(slot.nleId) ?: 0
        val ret = veEditor.updateTrackClipFilter(clipIndex, filterIndex, videoTransformParam)
        Logger.debug("NLE2VEEditor", "addOrUpdateSlotVideoTransform, Ret: $ret")
        if (ret != 0) {
            Logger.logFatal(NLEPlaybackException("addOrUpdateSlotVideoTransform error from ve : $ret"))
        }
    }

    /**
     * The result is true for any change in start, end or absSpeed. A missing video segment counts
     * as speed 1.
     */
    private fun hasSpeedOrTimeChanged(oriSlot: NLETrackSlot, newSlot: NLETrackSlot): Boolean {
        if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime)
            return true

        if ((NLESegmentVideo.dynamicCast(newSlot.mainSegment)?.absSpeed ?: 1) !=
                (NLESegmentVideo.dynamicCast(oriSlot.mainSegment)?.absSpeed ?: 1)) {
            return true
        }

        var hasCurveChanged = false
        // Any curve speed points on the new segment count as a change, even if they match the
        // original.
        NLESegmentVideo.dynamicCast(newSlot.mainSegment)?.run {
            if (!seqCurveSpeedPoints.isNullOrEmpty()) {
                hasCurveChanged = true
            }
        }

        return hasCurveChanged
    }

    private fun rebuildSlotTransition(track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo?) {
        val endTransition = slot.endTransition
        val transitionFilterParam = VETransitionFilterParam()
        // A missing end transition yields an empty name, duration 0 and the single type, which is
        // what gets sent for this clip. An overlapping transition uses the variable-time type.
        transitionFilterParam.transName = endTransition?.effectSDKTransition?.resourceFile?:""
        transitionFilterParam.tranDuration = endTransition?.transitionDuration?.let { TimeUtil.toFrame(it) } ?: 0
        transitionFilterParam.tranType = if (endTransition?.overlap == true) VETransitionFilterParam.TransitionType.TransitionType_VARIABLE_TIME.ordinal else VETransitionFilterParam.TransitionType.TransitionType_SINGLE.ordinal

        // If the clip is unmapped, the transition goes to clip 0.
        val clipIndex = indexMapper.getVideoClipIndex(slot.nleId) ?: 0
        val ret = veEditor.changeTransitionAt(clipIndex, transitionFilterParam)
        Logger.debug("NLE2VEEditor", "rebuildSlotTransition transIndex: $clipIndex  VEResult: $ret")
        if (ret != 0) {
            Logger.logFatal(NLEPlaybackException("rebuildSlotTransition VETransitionFilterParam error from ve : $ret"))
        }
    }

    /**
     * Returns null when no model is set.
     */
    private fun getRawMatrix(slot: NLETrackSlot): NLEMatrix? {
        return currentModel?.getRawNLEMatrix(slot)
    }
}
