package com.bytedance.ies.nlemediajava

import android.view.SurfaceView
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResTag
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentEffect
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLESegmentVideoAnimation
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackMV
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nlemediajava.keyframe.bean.KeyframeInfo
import com.google.gson.Gson
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import com.ss.android.vesdk.filterparam.VEEffectFilterParam
import com.ss.android.vesdk.filterparam.VETransitionFilterParam
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam
import com.bytedance.ies.nlemediajava.TimeUtils

class NLE2VEEditor(workSpace: String, surfaceView: SurfaceView?) {

    private val gson = Gson()
    private val bridge = NleVeEditorManager(workSpace, surfaceView)
    lateinit var veEditor: VEEditor

    private var listener: EditorListener? = null

    private var initialized = true

    private var dataSource: NLEModel? = null

    private var scene: Scene? = null

    private var model: NLEModel? = null

    private var initialized2 = false

    private var underProcess = false

    private var snapshotDisabled = false

    private var trackCount = 0

    private var currentModel: NLEModel? = null

    private val clipIndexMap = FilterIndexMapper()

    /**
     * LinkedHashMap keeps insertion order and accepts a null key.
     */
    private val keyframeInfos: MutableMap<Int?, KeyframeInfo> = LinkedHashMap()

    private var audioSlotHandler = AudioSlotHandler(clipIndexMap)

    private var renderMode = RenderMode.RENDER_MODE_PREPARE

    interface EditorListener {
        fun onEditorCreated(editor: VEEditor)

        fun onMaxTargetEndChanged(maxTargetEnd: Long)
    }

    companion object {
        const val TAG = "NLE2VEEditor"
    }

    private fun hasSlotChanged(newSlot: NLETrackSlot, oriSlot: NLETrackSlot): Boolean {
        val blendFile =
            NLESegmentVideo.dynamicCast(newSlot.mainSegment)?.blendFile?.resourceFile
        val oriBlendFile =
            NLESegmentVideo.dynamicCast(oriSlot.mainSegment)?.blendFile?.resourceFile
        val alpha = NLESegmentVideo.dynamicCast(newSlot.mainSegment)?.alpha
        val oriAlpha = NLESegmentVideo.dynamicCast(oriSlot.mainSegment)?.alpha

        // Alpha and blend file are null for non-video segments, so for those slots only the
        // transform fields can report a change.
        return (newSlot.rotation != oriSlot.rotation
                || newSlot.mirror_X != oriSlot.mirror_X
                || newSlot.mirror_Y != oriSlot.mirror_Y
                || newSlot.scale != oriSlot.scale
                || newSlot.transformX != oriSlot.transformX
                || newSlot.transformY != oriSlot.transformY
                || alpha != oriAlpha
                || blendFile != oriBlendFile)
    }

    private fun applyEndTransition(slot: NLETrackSlot) { //轨道转场
        val endTransition = slot.endTransition ?: return
        val slotTransition = VETransitionFilterParam()
        slotTransition.transName = endTransition.effectSDKTransition?.resourceFile ?: ""
        slotTransition.tranDuration = TimeUtils.convert(endTransition.transitionDuration)
        // Overlapping transitions use the variable-time type; all others use the single type.
        slotTransition.tranType =
            if (endTransition.overlap) VETransitionFilterParam.TransitionType.TransitionType_VARIABLE_TIME.ordinal
            else VETransitionFilterParam.TransitionType.TransitionType_SINGLE.ordinal
        val videoTrackClipIndex = clipIndexMap.getVideoClipIndex(slot.nleId)
        // A slot with no mapped clip index falls back to clip 0, so the transition is changed on
        // the first clip.
        val result = veEditor.changeTransitionAt(videoTrackClipIndex ?: 0, slotTransition)
        Logger.debug(TAG, "rebuildSlotTransition VEResult: $result")
        // A non-zero VE result is passed to logFatal as an NLEPlaybackException and is not
        // returned to the caller.
        if (result != 0)
            Logger.logFatal(NLEPlaybackException("rebuildSlotTransition VETransitionFilterParam error from ve : $result"))
    }

    private fun isTransitionChanged(newSlot: NLETrackSlot?, oriSlot: NLETrackSlot?): Boolean {
        // A missing transition reads as an empty path and zero duration, so a slot without one
        // equals a slot whose transition has both values empty.
        val resourceFile = newSlot?.endTransition?.effectSDKTransition?.resourceFile ?: ""
        val oriResourceFile = oriSlot?.endTransition?.effectSDKTransition?.resourceFile ?: ""
        val duration = newSlot?.endTransition?.duration ?: 0
        val oriDuration = oriSlot?.endTransition?.duration ?: 0
        return resourceFile != oriResourceFile || duration != oriDuration
    }

    private fun rebuildVideoSlot(track: NLETrack, slot: NLETrackSlot, newSegment: NLESegmentVideo) {
        addOrUpdateSlotVideoSpeed(track, slot, newSegment)
        addOrUpdateSlotVideoCrop(track, slot, newSegment)
        addOrUpdateSlotVideoTransform(track, slot, newSegment)
        if (track.mainTrack) {
            addOrUpdateSlotVideoCanvas(track, slot, newSegment)
        }
        addOrUpdateSlotAudioVolume(track, slot, newSegment)
        addOrUpdateSlotVideoBlend(slot, slot, newSegment)
        slot.videoAnims?.forEach {
            addOrUpdateSlotVideoAnimation(it, slot)
        }
        updateAudioEffect(track, slot, newSegment)
        audioSlotHandler.onSlotChanged(null, slot, track)
        slot.filters?.forEach { filter ->
            addOrUpdateSlotFilter(slot, slot, filter.segment)
        }
        slot.keyframes.forEach {
            addOrUpdateKeyframeSlot(track, it, slot)
        }
    }


    private fun createAmazingFilterParam(filterPath: String, filterSegment: NLESegmentFilter) = VEAmazingFilterParam().also {
        it.path = filterPath
        // The intensity goes into a JSON string by concatenation; an intensity of 0.8 gives
        // {"intensity":0.8}.
        it.param = "{\"intensity\":" + filterSegment.intensity + "}"
        it.order = 12000
        it.amazingEngineType = 2
        it.filterDurationType = 0
    }

    private fun applySlotVideoAnimations(slot: NLETrackSlot) {
        slot.videoAnims?.forEach {
            Logger.debug(TAG, "rebuildSlotVideoAnimation VideoAnim: $it")
            // return@forEach only skips this entry; the animation is not a video animation
            // segment, and the next one is still processed.
            val videoAnimSegment = NLESegmentVideoAnimation.dynamicCast(it.segment) ?: return@forEach
            // A plain return here leaves the whole method, so one animation without an SDK
            // animation or resource file stops every later animation of this slot from being
            // applied.
            val videoAnimation = videoAnimSegment.effectSDKVideoAnimation ?: return
            val videoAnimationResource = videoAnimation.resourceFile ?: return
            if (videoAnimationResource.isEmpty()) return
//            需要rebuild
            val videoTransformParam = VEVideoTransformFilterParam()
            videoTransformParam.animPath = videoAnimationResource
            videoTransformParam.animStartTime = TimeUtils.convert(it.startTime)
            videoTransformParam.animEndTime = TimeUtils.convert(it.endTime)
            videoTransformParam.transformType =
                VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_ANIMATION.ordinal

            // These returns also leave the method: a slot with no mapped clip or track index gets
            // none of its animations.
            val clipIndex = clipIndexMap.getVideoClipIndex(slot.nleId) ?: return
            val trackIndex = clipIndexMap.getVideoTrackIndex(slot.nleId) ?: return

            // The animation update goes to the filter index mapped under category 0 with the
            // "canvas blend" key on this slot's track.
            val filterIndex = clipIndexMap.getFilterIndex(
                0,
                "canvas blend",
                trackIndex,
                videoTransformParam
            )

            val result: Int = veEditor.updateTrackClipFilter(clipIndex, filterIndex, videoTransformParam)
            Logger.debug(TAG, "rebuildSlotVideoAnimation VEResult: $result")
            if (result != 0)
                Logger.logFatal(NLEPlaybackException("rebuildSlotVideoAnimation VEVideoTransformFilterParam error from ve : $result"))
        }
    }

    /**
     * Only path, intensity and duration type change here; order and engine type keep the values
     * set at creation.
     */
    private fun updateAmazingFilterParam(param: VEAmazingFilterParam, filterPath: String, newIntensity: Float) {
        param.path = (filterPath)
        param.param = ("{\"intensity\":" + newIntensity + "}")
        param.filterDurationType = (1)
    }

    private fun rebuildTracks(model: NLEModel) {
        model.tracks.forEach { track ->
            if (!track.enable || NLETrackMV.dynamicCast(track) != null)
                return@forEach

            when (track.trackType) {
                NLETrackType.VIDEO -> {
                    if (track.mainTrack) {
                        rebuildTrackVideo(track)
                    } else {
                        addSubVideoTracks(track)
                    }
                }

                NLETrackType.AUDIO -> {
                    rebuildAudioTracks(track)
                }

                else -> {}
            }
        }

        this@NLE2VEEditor.veEditor.let {
            // Tracks are added before prepare; the per-slot pass runs after prepare and the seek
            // to 0.
            val result: Int = it.prepare()
            Logger.debug(TAG, "rebuildTrack: prepare $result")
            this@NLE2VEEditor.veEditor.seek(0, VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek)
            // This pass covers every track, with no enable or MV check.
            model.tracks.forEach { track ->
                rebuildTrackSlots(track)
            }
        }
    }

    private fun rebuildTrackSlots(track: NLETrack) {
        // Each slot is handled by the first segment type its main segment casts to, in the order
        // video, audio, sticker, text template, effect, filter.
        track.sortedSlots.forEach { slot ->
            NLESegmentVideo.dynamicCast(slot.mainSegment)?.let {
                rebuildVideoSlot(track, slot, it)
            } ?: NLESegmentAudio.dynamicCast(slot.mainSegment)?.let {
                updateAudioSlot(track, slot, it)
            } ?: NLESegmentSticker.dynamicCast(slot.mainSegment)?.let {
                updateStickerSlot(slot, null)
            } ?: NLESegmentTextTemplate.dynamicCast(slot.mainSegment)?.let {
                addOrUpdateSlotTextTemplate(slot, it)
            } ?: NLESegmentEffect.dynamicCast(slot.mainSegment)?.let {
                // Effects on an EFFECT extra track are added as global effects; others are
                // attached to the slot.
                if (track.extraTrackType == NLETrackType.EFFECT) {
                    addOrUpdateEffect(slot, it)
                } else {
                    addOrUpdateSlotEffect(track, null, slot, it)
                }
            } ?:
            NLESegmentFilter.dynamicCast(slot.mainSegment)?.let {
                addOrUpdateSlotFilter(slot, slot, it)
            }
        }
        // Starts once every slot of the track has gone through the first pass, and only for video
        // tracks.
        track.sortedSlots.forEach { slot ->
            if (track.trackType != NLETrackType.VIDEO) return@forEach
            rebuildSlotFilters(slot)
            applySlotVideoAnimations(slot)
            rebuildSlotChromaChannels(slot)
            applyEndTransition(slot)
        }
    }


    private fun applyEffectFilter(slot: NLETrackSlot, segmentEffect: NLESegmentEffect): Int {
        val oldEffect = NLESegmentEffect.dynamicCast(slot.mainSegment).effectSDKEffect
        val oldResTag = oldEffect.resourceTag
        val filterIndex: Int
        // The old effect's resource tag picks the filter category used for the lookup: 0 for
        // AMAZING, 2 otherwise. The lookup key is the new segment's name.
        if (oldResTag == NLEResTag.AMAZING) {
            val filter = VEAmazingFilterParam()
            filterIndex = clipIndexMap.getFilterIndex(
                0,
                segmentEffect.name,
                -1,
                filter
            )
            val result = veEditor.deleteFilterEffects(intArrayOf(filterIndex))
            clipIndexMap.removeFilterIndex(0, segmentEffect.name, -1, filter)
            // Only the AMAZING branch clears the slot's stored filter index.
            clipIndexMap.setFilterIndex(slot.nleId, null)
            if (result != 0) {
                Logger.debug(TAG, "deleteGlobalEffect filterIndex = $filterIndex Ret: $result")
            }
        } else {
            val filter = VEEffectFilterParam()
            filterIndex = clipIndexMap.getFilterIndex(
                2,
                segmentEffect.name, -1,
                filter
            )
            val result = veEditor.deleteFilterEffects(intArrayOf(filterIndex))
            clipIndexMap.removeFilterIndex(2, segmentEffect.name,-1, filter)
            if (result != 0) {
                Logger.debug(TAG, "deleteGlobalEffect filterIndex = $filterIndex Ret: $result")
            }
        }
        // Returns 200 whatever the delete result was; a failed delete is only logged.
        return 200
    }

    enum class RenderMode {
        RENDER_MODE_NULL,
        RENDER_MODE_REFRESH,
        RENDER_MODE_PREPARE
    }


}
