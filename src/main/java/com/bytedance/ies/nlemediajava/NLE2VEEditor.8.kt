package com.bytedance.ies.nlemediajava

import com.bytedance.ies.nle.editor_jni.NLECanvasType
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation
import com.bytedance.ies.nlemediajava.keyframe.bean.KeyframeInfo
import com.google.gson.Gson
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam
import com.bytedance.ies.nlemediajava.TimeUtils

// This file shows one part of NLE2VEEditor: the code that pushes changed model nodes
// (text stickers, text templates, video animations, canvases, keyframes and track updates)
// into the underlying VE editor, plus the fields of the class.
// Members used here but declared in other parts of the class are listed below:
//   private fun applyStickerAnimation(sticker: NLESegmentSticker, index: Int)
//   private fun updateInfoSticker(index: Int, slot: NLETrackSlot, slot1: NLETrackSlot?, sticker: NLESegmentSticker)
//   private fun updateCanvasResolution(model: NLEModel)
//   private fun removeKeyFrames(oriSlot: NLETrackSlot, slot: NLETrackSlot)
//   private fun diffNodes(newNodes: List<out NLENode>, oriNodes: List<out NLENode>): List<NodeChangeInfo>
//   private fun toDependResourceJson(segment: NLESegmentTextTemplate): String
//   private fun getTextTemplateInfo(slot: NLETrackSlot, segment: NLESegmentTextTemplate): String
//   private fun addOrUpdateKeyframeSlot(track: NLETrack, slot: NLETrackSlot, slot1: NLETrackSlot)
//   private fun updateTrackSlots(track: NLETrack): Int
//   private fun updateTrackSlots(oriTrack: NLETrack, newTrack: NLETrack): Int
//   private fun updateTrackEffects(track: NLETrack): Int
//   private fun addOrUpdateSlotAudioVolume(track: NLETrack, slot: NLETrackSlot, audio: NLESegmentAudio)
//   private fun updateSlotFilters(slot: NLETrackSlot, slot1: NLETrackSlot)
//   private fun updateMasks(slot: NLETrackSlot, slot1: NLETrackSlot, video: NLESegmentVideo)
//   private fun updateVideoSlot(track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo)
//   private fun updateStickerSlot(slot: NLETrackSlot, slot1: NLETrackSlot)
//   private fun updateStickerAnimation(sticker: NLESegmentSticker, index: Int)
//   private fun updateFilterSegment(filter: NLESegmentFilter, slot: NLETrackSlot)
//   companion fun checkDeletedSlot(editor: NLE2VEEditor, change: NodeChangeInfo): Boolean
//   companion fun checkDeletedVideoEffect(editor: NLE2VEEditor, change: NodeChangeInfo): Boolean
class NLE2VEEditor {
    lateinit var veEditor: VEEditor
    private var scene: Scene? = null
    private var initialized = false
    private var released = false
    private var nleModel: NLEModel? = null
    private var lastNleModel: NLEModel? = null
    private val bridge: NleVeEditorManager
    private val clipIndexMap: FilterIndexMapper
    private val keyframeInfos: Map<Int, KeyframeInfo>
    private val gson: Gson
    private var renderMode: RenderMode

    /**
     * Pushes a text sticker to VE, updating it in place when its slot already has a sticker index
     * and adding it otherwise. If toEffectJson returns null, nothing is sent and no animation or
     * info update runs.
     */
    private fun addOrUpdateSlotTextSticker(slot: NLETrackSlot, oriSlot: NLETrackSlot?, textSticker: NLESegmentTextSticker) {
        val stickerJson = textSticker.toEffectJson()
        stickerJson ?: return
        var index = clipIndexMap.getStickerIndex(slot.slotId) ?: -1
        if (index >= 0) {
            Logger.debug(
                TAG,
                "addOrUpdateSlotTextSticker update StickerIndex: $index"
            )
            veEditor.updateTextSticker(index, stickerJson)
        } else {
            Logger.debug(
                TAG,
                "addOrUpdateSlotTextSticker add StickerIndex: ${clipIndexMap.getStickerIndex(slot.slotId)}"
            )
            // A newly added sticker's index is used for the animation and info steps below. It is
            // not written back to clipIndexMap here.
            index = veEditor.addTextSticker(stickerJson)
        }
        val oriVideo = NLESegmentSticker.dynamicCast(oriSlot?.mainSegment)
        if (textSticker.animation != null) {
            updateStickerAnimation(textSticker, index)
        } else if (textSticker.animation == null && oriVideo != null && oriVideo.animation != null) {
            applyStickerAnimation(oriVideo, oriSlot?.let { clipIndexMap.getStickerIndex(it.slotId) } ?: -1)
        }
        updateInfoSticker(index, slot, oriSlot, textSticker)
    }

    private fun updateVideoAnims(oriSlot: NLETrackSlot, newSlot: NLETrackSlot, video: NLESegmentVideo) {
        val changeVideoAnims = diffNodes(newSlot.videoAnims, oriSlot.videoAnims)
        if (changeVideoAnims.isEmpty()) {
            Logger.debug(TAG, "no changeVideoAnims change ")
        }
        for (changeVideoAnim in changeVideoAnims) {
            NLEVideoAnimation.dynamicCast(changeVideoAnim.newNode) ?: continue
            // A delete passes a null animation. This sends an empty path with start and end of 0
            // for the slot.
            val animation = if(changeVideoAnim.changeType == NodeChangeType.CHANGE_TYPE_DELETE) {
                null
            }else {
                NLEVideoAnimation.dynamicCast(changeVideoAnim.newNode)
            }
            addOrUpdateSlotVideoAnimation(animation, oriSlot)
        }
    }

    private fun addOrUpdateSlotTextTemplate(slot: NLETrackSlot, segment: NLESegmentTextTemplate) {
        val effectFilePath = segment.effectSDKFile.resourceFile ?: return
        var params = getTextTemplateInfo(slot, segment)
        var index = clipIndexMap.getStickerIndex(slot.slotId) ?: -1
        if (index >= 0) {
            veEditor.setInfoStickerTemplateParams(index, params)
            Logger.debug(
                TAG,
                "addOrUpdateSlotTextTemplate update StickerIndex: $index"
            )
        } else {
            val dependentResourcesStr = toDependResourceJson(segment)
            index = veEditor.addInfoStickerTemplate(effectFilePath, dependentResourcesStr)
            // A freshly added template gets its params right away, the same as an existing one.
            veEditor.setInfoStickerTemplateParams(index, params)
            Logger.debug(
                TAG,
                "addOrUpdateSlotTextTemplate add StickerIndex: ${clipIndexMap.getStickerIndex(slot.slotId)}"
            )
        }
        // The index is stored only when VE returned a non-negative one. After a failed add the
        // slot stays unmapped, so the next call tries to add it again.
        if (index >= 0) {
            clipIndexMap.setStickerIndex(slot.slotId, index)
        } else {
            return
        }
    }

    /**
     * Returns false when no keyframe changed and true otherwise. Changes are applied in
     * KeyframeChangeComparator order, not in diff order.
     */
    private fun updateKeyframes(
        oriTrack: NLETrack,
        newTrack: NLETrack,
        oriSlot: NLETrackSlot,
        newSlot: NLETrackSlot,
    ): Boolean {
        val newSheets = java.util.ArrayList<NLETrackSlot?>()
        val oriSheets = java.util.ArrayList<NLETrackSlot?>()
        val keyframeSheets: List<NLETrackSlot> = oriSlot.keyframes
        oriSheets.addAll(keyframeSheets)
        val newKeyframeSheets: List<NLETrackSlot> = newSlot.keyframes
        newSheets.addAll(newKeyframeSheets)
        val changes =
            diffNodes(newSheets, oriSheets).sortedWith(KeyframeChangeComparator())

        if (changes.isEmpty()) {
            Logger.debug(
                TAG,
                "No keyframe change"
            )
            return false
        }

        for (c in changes) {
            when (c.changeType) {
                NodeChangeType.CHANGE_TYPE_DELETE -> {
                    val keyframe =
                        NLETrackSlot.dynamicCast(c.oriNode)
                    removeKeyFrames(oriSlot, keyframe)
                    // The last keyframe is gone: reapply the slot's plain properties
                    if (newSheets.isEmpty()) {
                        val video = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
                        if (video != null) {
                            updateVideoSlot(newTrack, newSlot, video)
                            addOrUpdateSlotAudioVolume(newTrack, newSlot, video)
                        }
                        val segmentSticker = NLESegmentSticker.dynamicCast(newSlot.mainSegment)
                        if (segmentSticker != null) {
                            updateStickerSlot(newSlot, oriSlot)
                        }
                        val textTemplate = NLESegmentTextTemplate.dynamicCast(newSlot.mainSegment)
                        if (textTemplate != null) {
                            addOrUpdateSlotTextTemplate(newSlot, textTemplate)
                        }
                        // Filters and masks are checked on the deleted keyframe, not the slot.
                        // Slot filters and masks are reapplied only if the last keyframe carried
                        // any.
                        if (keyframe.filters.isNotEmpty()) {
                            updateSlotFilters(oriSlot, newSlot)
                        }
                        val masks = keyframe.masks
                        if (masks.isNotEmpty()) {
                            val video = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
                            updateMasks(oriSlot, newSlot, video)
                        }
                        val filter = NLESegmentFilter.dynamicCast(newSlot.mainSegment)
                        if (filter != null) {
                            updateFilterSegment(filter, newSlot)
                        }
                    }
                }
                NodeChangeType.CHANGE_TYPE_ADD -> {
                    val keyframe = NLETrackSlot.dynamicCast(c.newNode)
                    addOrUpdateKeyframeSlot(newTrack, keyframe, newSlot)
                }
                NodeChangeType.CHANGE_TYPE_UPDATE -> {
                    val keyframe = NLETrackSlot.dynamicCast(c.newNode)
                    val oriKeyframe =
                        NLETrackSlot.dynamicCast(c.oriNode)
                    // A keyframe whose start time moved is removed at its old time first.
                    // Otherwise it would stay there next to the one added at the new time. With an
                    // unchanged time, addOrUpdateKeyframeSlot alone rewrites it.
                    if (oriKeyframe.startTime != keyframe.startTime) {
                        removeKeyFrames(oriSlot, oriKeyframe)
                    }
                    addOrUpdateKeyframeSlot(newTrack, keyframe, newSlot)
                }
                else -> {
                }
            }
        }
        return true
    }

    /**
     * Sets the video animation on a slot's clip through a transform filter. A null animation gives
     * an empty path and times 0..0. When the slot has no video clip index or no track index in
     * clipIndexMap, the method returns without touching VE.
     */
    private fun addOrUpdateSlotVideoAnimation(animation: NLEVideoAnimation?, slot: NLETrackSlot) {
        var animationPath: String = animation?.segment?.effectSDKVideoAnimation?.resourceFile ?: ""
        var videoParam = VEVideoTransformFilterParam()
        videoParam.animPath = animationPath
        videoParam.animStartTime =
            if (animation != null) TimeUtils.convert(animation.startTime) else 0
        videoParam.animEndTime =
            if (animation != null) TimeUtils.convert(animation.endTime) else 0
        videoParam.transformType = VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_ANIMATION.ordinal
        var clipIndex = slot?.let { clipIndexMap.getVideoClipIndex(it.slotId) } ?: null
        if (clipIndex != null) {
            val videoTrackIndex = slot.let { clipIndexMap.getVideoTrackIndex(it.slotId) } ?: null
            if (videoTrackIndex != null) {
                // The filter index comes from clipIndexMap under the name "canvas blend" for this
                // track. VE is then updated at that index.
                val filterIndex = clipIndexMap.addFilter(0, "canvas blend", videoTrackIndex, videoParam)
                Logger.debug(
                    TAG,
                    "addOrUpdateSlotVideoAnimation  clipIndex = $clipIndex  trackIndex = $videoTrackIndex filterIndex=$filterIndex")
                var ret =
                    veEditor.updateTrackClipFilter(clipIndex, filterIndex, videoParam)
                Logger.debug(
                    TAG,
                    " addOrUpdateSlotVideoAnimation ret = $ret")
            } else {
                return
            }
        } else {
            return
        }
    }

    /**
     * Returns 0 on success, or the first negative result from a track step. Steps after a failure
     * are skipped, including the canvas resize. Equal model ids count as no change.
     */
    private fun updateTracks(currentModel: NLEModel, lastModel: NLEModel): Int {
        if (currentModel.id == lastModel.id) {
            Logger.debug(TAG, "model未变更")
            return 0
        }
        val changes = diffNodes(currentModel.tracks, lastModel.tracks)

        var ret: Int
        val removeNodes = changes.filter { it.changeType == NodeChangeType.CHANGE_TYPE_DELETE }
        // 先处理删除track
        for (c in removeNodes) {
            val oriTrack = NLETrack.dynamicCast(c.oriNode) ?: continue
            Logger.debug(TAG, "NLETrack删除, oriTrack: ${oriTrack}")
            ret = updateTrackEffects(oriTrack)
            if (ret < 0) {
                return ret
            }
        }

        // Updates whose change involves a deleted slot go first, then those with a deleted video
        // effect. sortedWith is stable, so all other updates keep their diff order.
        val updateNodes = changes.filter { it.changeType == NodeChangeType.CHANGE_TYPE_UPDATE }.sortedWith { info, nodeChangeInfo ->
            if (checkDeletedSlot(this@NLE2VEEditor, info)) {
                -1
            } else if (checkDeletedSlot(this@NLE2VEEditor, nodeChangeInfo)) {
                1
            } else if (checkDeletedVideoEffect(this@NLE2VEEditor, info)) {
                -1
            } else if (checkDeletedVideoEffect(this@NLE2VEEditor, nodeChangeInfo)) {
                1
            } else {
                0
            }
        }
        // 处理更新的track
        for (c in updateNodes) {
            val oriTrack = NLETrack.dynamicCast(c.oriNode) ?: continue
            val newTrack = NLETrack.dynamicCast(c.newNode) ?: continue
            Logger.debug(TAG, "NLETrack更新, oriTrack: ${oriTrack}")
            Logger.debug(TAG, "NLETrack更新, newTrack: ${newTrack}")
            ret = updateTrackSlots(oriTrack, newTrack)
            if (ret < 0) {
                return ret
            }
        }

        // 处理新增的track
        val addNodes = changes.filter { it.changeType == NodeChangeType.CHANGE_TYPE_ADD }
        // Added tracks are handled only after deletes and updates. Their slots then get indices
        // after the existing ones have been rearranged.
        for (c in addNodes) {
            val track = NLETrack.dynamicCast(c.newNode) ?: continue
            Logger.debug(TAG, "NLETrack增加, newTrack: ${track}")
            ret = updateTrackSlots(track)
            if (ret < 0) {
                return ret
            }
        }

        // The canvas resolution is recomputed only when the ratio differs and every track step
        // succeeded.
        if (currentModel.canvasRatio != lastModel.canvasRatio) {
            updateCanvasResolution(currentModel)
        }
        return 0
    }

    /**
     * Applies the canvas behind a video clip: a solid color, an image, or a blurred copy of the
     * frame. A null canvasStyle does nothing.
     */
    private fun addOrUpdateSlotVideoCanvas(track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo) {
        val style = video.canvasStyle ?: return
        var param = VECanvasFilterParam()
        var suc = true
        param.filterDurationType = 1
        when (style.type) {
            NLECanvasType.CANVAS_TYPE_COLOR -> {
                param.sourceType = VECanvasFilterParam.SourceType.COLOR.ordinal
                param.color = style.color.toInt()
                Logger.debug(
                    TAG,
                    "addOrUpdateSlotVideoCanvas, CanvasColor: ${style.color}"
                )
            }
            NLECanvasType.CANVAS_TYPE_IMAGE -> {
                param.sourceType = VECanvasFilterParam.SourceType.IMAGE.ordinal
                val image = style.image
                param.imagePath = image.resourceFile
                Logger.debug(
                    TAG,
                    "addOrUpdateSlotVideoCanvas, CanvasImage ${image.resourceFile}"
                )
            }
            NLECanvasType.CANVAS_TYPE_BLUR -> {
                param.sourceType = VECanvasFilterParam.SourceType.VIDEOFRAME.ordinal
                param.radius = style.blurRadius.toInt()
                Logger.debug(
                    TAG,
                    "addOrUpdateSlotVideoCanvas, CanvasBlur ${style.blurRadius}"
                )
            }
            else -> {
                suc = false
            }
        }
        // This only logs. The method carries on and still sends the param to VE.
        if (!suc) {
            Logger.logFatal(Exception("not support this canvas type"))
        }
        val ret: Int
        // As with the video animation, nothing is sent when the slot lacks a clip index or a track
        // index.
        val clipIndex = slot?.let { clipIndexMap.getVideoClipIndex(it.slotId) } ?: null
        if (clipIndex != null) {
            val videoTrackIndex = slot.let { clipIndexMap.getVideoTrackIndex(it.slotId) } ?: null
            if (videoTrackIndex != null) {
                val filterIndex = clipIndexMap.addFilter(0, "video_canvas", videoTrackIndex, param)
                ret = veEditor.updateTrackClipFilter(clipIndex, filterIndex, param)
                Logger.debug(
                    TAG,
                    "addOrUpdateSlotVideoCanvas, Ret: $ret"
                )
                // A non-zero VE result is logged as fatal but neither thrown nor returned, so
                // callers can't see the failure.
                if (ret != 0) {
                    Logger.logFatal(
                        NLEPlaybackException("addOrUpdateSlotVideoCanvas error from ve : $ret")
                    )
                }
            }
        }
    }

    companion object {
        const val TAG = "NLE2VEEditor"
    }
}
