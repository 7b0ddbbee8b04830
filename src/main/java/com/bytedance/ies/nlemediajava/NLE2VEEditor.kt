/*
 * Turns NLEModel snapshots into calls on a VEEditor and keeps the two in step across edits.
 * updateStage is the entry point, reached directly or through setDataSource and updateCover. While
 * the resolved scene stays the same and an earlier model exists, it diffs tracks, then slots, then
 * keyframes and effects by node name and id. It then sends each change through a handler chosen by
 * segment type: video, audio, sticker, text template, effect or filter. If any step returns a
 * negative code, it destroys the editor and rebuilds everything with rebuildTracks. Both paths
 * share clipIndexMap, which maps slot ids to VE clip, track, sticker and filter indexes, so every
 * VE insert or delete has to be mirrored there. The fields model and renderCount carry the last
 * applied model and the playhead position from one update to the next.
 */
package com.bytedance.ies.nlemediajava

import com.talnenor.ies.nlemediajava.Scene
import com.talnenor.ies.nlemediajava.constant.NodeChangeType
import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLEPlaybackException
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
import com.bytedance.ies.nle.editor_jni.NLEMask
import com.ss.android.vesdk.clipparam.VEClipSourceParam
import com.ss.android.vesdk.clipparam.VEClipTimelineParam
import com.ss.android.vesdk.filterparam.VEAudioVolumeFilterParam
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import kotlin.math.abs
import com.bytedance.ies.nle.editor_jni.NLECanvasType
import com.bytedance.ies.nle.editor_jni.NLENode
import com.bytedance.ies.nle.editor_jni.VecNLEPointSPtr
import org.json.JSONArray
import org.json.JSONObject
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentEmojiSticker
import com.ss.android.vesdk.VEUtils
import android.util.Log
import com.bytedance.ies.nle.editor_jni.NLESegment
import com.bytedance.ies.nle.editor_jni.NLESegmentImageSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nlemediajava.keyframe.bean.KeyframePropertiesFormatter
import android.text.TextUtils
import com.bytedance.ies.nle.editor_jni.NLESegmentTransition
import com.ss.android.vesdk.VEAudioEffectBean
import com.ss.android.vesdk.filterparam.VEAudioEffectFilterParam
import com.ss.android.vesdk.filterparam.VEAudioFadeFilterParam
import com.bytedance.ies.nle.editor_jni.NLEFilterName
import com.bytedance.ies.nle.editor_jni.NLESegmentComposerFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation
import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEMatrix
import com.bytedance.ies.nle.editor_jni.NLESegmentMask
import com.ss.android.vesdk.filterparam.VEVideoCropFilterParam
import com.bytedance.ies.nle.editor_jni.NLESegmentSubtitleSticker
import kotlin.math.max
import com.bytedance.ies.nle.editor_jni.NLESegmentChromaChannel
import com.bytedance.ies.nle.editor_jni.NLEStyText


/**
 * **便利工具类**
 *
 * 1.封装了[VEEditor]的创建、初始化和设置数据源
 *
 * 2.提供便捷的帧刷新能力 refreshFrame()
 *
 * 3.递增式更新函数：[updateStage]判断是否需要全量更新，还是递增
 *
 * NLEModel 数据转换成 VEEditor: turns NLE track, slot and segment changes into calls on the VE editor
 * (text templates, video, audio, effects, filters and stickers), using clipIndexMap to turn slot ids
 * into VE clip, track and filter indexes. veEditor must be assigned before any update runs.
 */
@Suppress("UNCHECKED_CAST")
class NLE2VEEditor(workSpace: String, surfaceView: SurfaceView?) {
    /**
     * Shared Gson instance. It parses the audio changer JSON into VEAudioEffectBean and is handed
     * to KeyframePropertiesFormatter for every keyframe property string.
     */
    private val gson = Gson()
    /**
     * Owns the editor's lifetime. createVEEditor and the forceRefresh=false branch of updateStage
     * take the editor from it, createAndInitEditor loads a full model into it, and destroyVEEditor
     * releases it.
     */
    private val bridge = NleVeEditorManager(workSpace, surfaceView)
    /**
     * Assigned by createVEEditor or by updateStage(forceRefresh = false). Any read before that
     * throws UninitializedPropertyAccessException, which getPlayerPosition catches and turns into
     * 0.
     */
    lateinit var veEditor: VEEditor

    private var listener: EditorListener? = null

    /**
     * True means the next full rebuild in updateStage must create and initialise a fresh editor.
     * It starts true, is cleared right after creation, and destroyVEEditor sets it back.
     */
    private var initialized = true

    /**
     * The last value handed to setDataSource, kept as given, including null.
     */
    private var dataSource: NLEModel? = null

    /**
     * The scene of the last applied model. updateStage tries the incremental path only when the
     * newly resolved scene equals this one.
     */
    private var scene: Scene? = null

    /**
     * The stage model that VE currently reflects, used as the "original" side of every diff. While
     * it is null, updateTracks is not called and updateStage does a full rebuild.
     */
    private var model: NLEModel? = null

    /**
     * Set during an update when a slot's source had to be reloaded or the playhead was lost. At
     * the end of a successful incremental update it makes updateStage seek back to renderCount.
     */
    private var initialized2 = false

    private var underProcess = false

    private var snapshotDisabled = false

    private var trackCount = 0

    /**
     * The stage of the model being applied. It is read by getRawMatrix, by the canvas-ratio scale
     * in addOrUpdateSlotVideoTransform, as the end time of global filters, and as the place where
     * sub video layers raise trackLayer.
     */
    private var currentModel: NLEModel? = null

    /**
     * The single mapping from NLE slot ids and filter keys to VE indexes. It is cleared on every
     * full rebuild and on destroy, and audioSlotHandler shares it.
     */
    private val clipIndexMap = FilterIndexMapper()

    /**
     * Keyed by the VE filter or sticker index passed to setKeyFrameParam. It records which slot,
     * track and property each keyframe index belongs to. LinkedHashMap keeps the order of
     * insertion, and a later keyframe on the same index replaces the entry.
     */
    private val keyframeInfos: MutableMap<Int?, KeyframeInfo> = LinkedHashMap()

    /**
     * Applies the slot-level audio filters for video and audio slots. It works on the same
     * clipIndexMap, and its editor is set whenever updateStage creates a new VEEditor.
     */
    private var audioSlotHandler = NLEAudioFilterHandler(clipIndexMap)

    /**
     * Set to PREPARE after clip inserts and on destroy, and to REFRESH after a successful
     * incremental update.
     */
    private var renderMode = RenderMode.RENDER_MODE_PREPARE

    /**
     * Callbacks to the owner of this bridge for editor lifecycle and timeline length.
     */
    interface EditorListener {
        /**
         * Called once per newly created editor, after createAndInitEditor has loaded the model, so
         * the owner can attach to it.
         */
        fun onEditorCreated(editor: VEEditor)

        /**
         * Fired only on the incremental path, when the new model's maxTargetEnd differs from the
         * previous one.
         */
        fun onMaxTargetEndChanged(maxTargetEnd: Long)
    }

    /**
     * Reports whether any transform-related property differs: rotation, mirror, scale,
     * translation, and for video segments alpha and blend file. For non-video slots both alpha and
     * blend file read as null, so only the slot fields count. updateSlot, updateTrackSlots and
     * updateVideoTransform use this to decide whether to resend the canvas blend transform.
     */
    private fun hasSlotChanged(newSlot: NLETrackSlot, oriSlot: NLETrackSlot): Boolean {
        val blendFile =
            NLESegmentVideo.dynamicCast(newSlot.mainSegment)?.blendFile?.resourceFile
        val oriBlendFile =
            NLESegmentVideo.dynamicCast(oriSlot.mainSegment)?.blendFile?.resourceFile
        val alpha = NLESegmentVideo.dynamicCast(newSlot.mainSegment)?.alpha
        val oriAlpha = NLESegmentVideo.dynamicCast(oriSlot.mainSegment)?.alpha

        return (newSlot.rotation != oriSlot.rotation
                || newSlot.mirror_X != oriSlot.mirror_X
                || newSlot.mirror_Y != oriSlot.mirror_Y
                || newSlot.scale != oriSlot.scale
                || newSlot.transformX != oriSlot.transformX
                || newSlot.transformY != oriSlot.transformY
                || alpha != oriAlpha
                || blendFile != oriBlendFile)
    }

    /**
     * Sends the slot's end transition to VE at the slot's clip position. A slot without an end
     * transition is left as it is, and a transition without a resource goes out with an empty
     * name.
     */
    private fun applyEndTransition(slot: NLETrackSlot) { //轨道转场
        val endTransition = slot.endTransition ?: return
        val slotTransition = VETransitionFilterParam()
        slotTransition.transName = endTransition.effectSDKTransition?.resourceFile ?: ""
        slotTransition.tranDuration = TimeConverter.convert(endTransition.transitionDuration)
        // Overlapping transitions use the variable-time type and all others the single type; the
        // ordinal is what VE receives.
        slotTransition.tranType =
            if (endTransition.overlap) VETransitionFilterParam.TransitionType.TransitionType_VARIABLE_TIME.ordinal
            else VETransitionFilterParam.TransitionType.TransitionType_SINGLE.ordinal
        // An unmapped slot falls back to clip position 0.
        val videoTrackClipIndex = clipIndexMap.getVideoClipIndex(slot.nleId)
        val result = veEditor.changeTransitionAt(videoTrackClipIndex ?: 0, slotTransition)
        Logger.debug(TAG, "rebuildSlotTransition VEResult: $result")
        if (result != 0)
            Logger.logFatal(NLEPlaybackException("rebuildSlotTransition VETransitionFilterParam error from ve : $result"))
    }

    /**
     * Treats a missing transition as an empty path with duration 0. A transition added or removed
     * on one side therefore counts as a change, while two slots without transitions compare equal.
     */
    private fun isTransitionChanged(newSlot: NLETrackSlot?, oriSlot: NLETrackSlot?): Boolean {
        val resourceFile = newSlot?.endTransition?.effectSDKTransition?.resourceFile ?: ""
        val oriResourceFile = oriSlot?.endTransition?.effectSDKTransition?.resourceFile ?: ""
        val duration = newSlot?.endTransition?.duration ?: 0
        val oriDuration = oriSlot?.endTransition?.duration ?: 0
        return resourceFile != oriResourceFile || duration != oriDuration
    }

    /**
     * Re-sends every per-clip property of a video slot in a fixed order: speed and timeline, crop,
     * transform, canvas (main track only), volume, blend, animations, audio changer, slot audio
     * filters, clip filters and keyframes. Keyframes come last, so they are written on top of the
     * plain values just set.
     */
    private fun rebuildVideoSlot(track: NLETrack, slot: NLETrackSlot, newSegment: NLESegmentVideo) {
        addOrUpdateSlotVideoSpeed(track, slot, newSegment)
        addOrUpdateSlotVideoCrop(track, slot, newSegment)
        addOrUpdateSlotVideoTransform(track, slot, newSegment)
        if (track.mainTrack) {
            addOrUpdateSlotVideoCanvas(track, slot, newSegment)
        }
        addOrUpdateSlotAudioVolume(track, slot, newSegment)
        // Old and new slot are the same object here, so isBlendFileChanged finds no difference and
        // nothing is sent. The blend path still reaches VE inside addOrUpdateSlotVideoTransform
        // above.
        addOrUpdateSlotVideoBlend(slot, slot, newSegment)
        slot.videoAnims?.forEach {
            addOrUpdateSlotVideoAnimation(it, slot)
        }
        updateAudioEffect(track, slot, newSegment)
        // A null original slot asks the handler to apply the slot's audio filters as if they were
        // new.
        audioSlotHandler.onSlotChanged(null, slot, track)
        slot.filters?.forEach { filter ->
            addOrUpdateSlotFilter(slot, slot, filter.segment)
        }
        slot.keyframes.forEach {
            addOrUpdateKeyframeSlot(track, it, slot)
        }
    }

    /** After a clip is added the editor has to prepare again before it renders. */
    private fun reset() {
        renderMode = RenderMode.RENDER_MODE_PREPARE
    }

    /** Sends the slot's speed (and its curve speed points) to VE when it is not a plain 1x clip. */
    private fun addOrUpdateSlotVideoSpeed(track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo) {
        // Example: absSpeed 1.0 with no curve points returns at once, while absSpeed 2.0 or any
        // curve point goes on to resend the timeline.
        if (video.absSpeed == 1f && video.seqCurveSpeedPoints.isNullOrEmpty()) return
        // Unmapped slots have no VE clip to change yet.
        if (clipIndexMap.getVideoTrackIndex(slot.nleId) == null) return
        // Main-track clips are addressed by clip position, so that position must be known as well.
        // Sub tracks hold one clip at position 0.
        if (track.mainTrack && clipIndexMap.getVideoClipIndex(slot.nleId) == null) return
        // The slot is passed as both old and new, since updateVideoSegTimeLine looks up VE indexes
        // through its old-slot argument.
        val ret = updateVideoSegTimeLine(track, slot, slot, video)
        Logger.debug(TAG, "addOrUpdateSlotVideoSpeed Ret: $ret")
    }

    /** The blend mode travels in the "canvas blend" transform param, so a changed blend file re-sends the transform. */
    private fun addOrUpdateSlotVideoBlend(oriSlot: NLETrackSlot, newSlot: NLETrackSlot, video: NLESegmentVideo) {
        // Example: blend files "a" and "a" return here, while "a" and null continue.
        if (!isBlendFileChanged(oriSlot, newSlot)) return
        Logger.debug(TAG, "addOrUpdateSlotVideoBlend: ${video.blendFile?.resourceFile}")
        // updateVideoTransform resends only when hasSlotChanged is true, and a changed blend file
        // always makes it true.
        updateVideoTransform(oriSlot, newSlot)
    }

    /** Mask and chroma changes of a video slot, which the transform and canvas steps do not cover. */
    private fun updateVideoSlotChanges(oriSlot: NLETrackSlot, newSlot: NLETrackSlot, video: NLESegmentVideo) {
        // The check runs when either side has masks, so a slot that loses its last mask still
        // reaches rebuildSlotMask, which clears the mask filter.
        if (oriSlot.masks.isNotEmpty() || newSlot.masks.isNotEmpty()) {
            rebuildSlotMask(oriSlot, newSlot, video)
        }
        // Chroma channels are resent on every video slot update, changed or not.
        rebuildSlotChromaChannels(newSlot)
    }

    /** The clip's crop, which the timeline and transform updates leave as it was. */
    private fun addOrUpdateSlotVideoParams(track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo) {
        // Only crop is sent here. The slot and segment values are passed through unchanged.
        addOrUpdateSlotVideoCrop(track, slot, video)
    }

    /**
     * Keyframe changes in the order they can be applied: deletions first, then updates, then
     * additions, each group by keyframe time, so a removal never hits a keyframe just added.
     */
    private class KeyframeChangeComparator : Comparator<NodeChangeInfo> {
        /**
         * Lower ranks sort first. The when covers every NodeChangeType value, so each change gets
         * a rank.
         */
        private fun rank(type: NodeChangeType): Int = when (type) {
            NodeChangeType.CHANGE_TYPE_DELETE -> 0
            NodeChangeType.CHANGE_TYPE_UPDATE -> 1
            NodeChangeType.CHANGE_TYPE_ADD -> 2
        }

        private fun time(info: NodeChangeInfo): Long {
            // A deleted keyframe exists only on the original side, so its time is read from
            // oriNode. Adds and updates use the new node's time.
            val node = if (info.changeType == NodeChangeType.CHANGE_TYPE_DELETE) info.oriNode else info.newNode
            return NLETrackSlot.dynamicCast(node)?.startTime ?: 0L
        }

        /**
         * Example: ADD@500, DELETE@900, UPDATE@100, DELETE@200 sorts to DELETE@200, DELETE@900,
         * UPDATE@100, ADD@500.
         */
        override fun compare(a: NodeChangeInfo, b: NodeChangeInfo): Int {
            val byType = rank(a.changeType).compareTo(rank(b.changeType))
            return if (byType != 0) byType else time(a).compareTo(time(b))
        }
    }


    /**
     * The param string is built by hand. An intensity of 0.8 gives {"intensity":0.8}. The
     * filterDurationType here is 0, whereas updateAmazingFilterParam writes 1 and leaves order and
     * engine type untouched.
     */
    private fun createAmazingFilterParam(filterPath: String, filterSegment: NLESegmentFilter) = VEAmazingFilterParam().also {
        it.path = filterPath
        it.param = "{\"intensity\":" + filterSegment.intensity + "}"
        it.order = 12000
        it.amazingEngineType = 2
        it.filterDurationType = 0
    }

    /**
     * Re-applies each video animation of the slot on the clip's "canvas blend" filter, giving the
     * animation's own start and end times.
     */
    private fun applySlotVideoAnimations(slot: NLETrackSlot) {
        slot.videoAnims?.forEach {
            Logger.debug(TAG, "rebuildSlotVideoAnimation VideoAnim: $it")
            val videoAnimSegment = NLESegmentVideoAnimation.dynamicCast(it.segment) ?: return@forEach
            // The plain return exits the whole method, not just this item. A missing effect or
            // resource file therefore stops all later animations of the slot, while an item that
            // is not an animation segment only skips itself.
            val videoAnimation = videoAnimSegment.effectSDKVideoAnimation ?: return
            val videoAnimationResource = videoAnimation.resourceFile ?: return
            if (videoAnimationResource.isEmpty()) return
//            需要rebuild
            val videoTransformParam = VEVideoTransformFilterParam()
            videoTransformParam.animPath = videoAnimationResource
            videoTransformParam.animStartTime = TimeConverter.convert(it.startTime)
            videoTransformParam.animEndTime = TimeConverter.convert(it.endTime)
            videoTransformParam.transformType =
                VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_ANIMATION.ordinal

            // Clip and track indexes must both be mapped; otherwise the method ends without
            // sending.
            val clipIndex = clipIndexMap.getVideoClipIndex(slot.nleId) ?: return
            val trackIndex = clipIndexMap.getVideoTrackIndex(slot.nleId) ?: return

            // getFilterIndex only looks the key up, unlike addFilter. An animation is applied only
            // when a canvas blend filter is already recorded for the track.
            val filterIndex = clipIndexMap.getFilterIndex(
                0,
                "canvas blend",
                trackIndex,
                videoTransformParam
            ) ?: return

            val result: Int = veEditor.updateTrackClipFilter(clipIndex, filterIndex, videoTransformParam)
            Logger.debug(TAG, "rebuildSlotVideoAnimation VEResult: $result")
            if (result != 0)
                Logger.logFatal(NLEPlaybackException("rebuildSlotVideoAnimation VEVideoTransformFilterParam error from ve : $result"))
        }
    }

    /**
     * Fills in a clip-bound amazing filter, with the same {"intensity":x} string as
     * createAmazingFilterParam but duration type 1.
     */
    private fun updateAmazingFilterParam(param: VEAmazingFilterParam, filterPath: String, newIntensity: Float) {
        param.path = (filterPath)
        param.param = ("{\"intensity\":" + newIntensity + "}")
        param.filterDurationType = (1)
    }

    /**
     * Full rebuild. The first pass creates VE clips and tracks and records their indexes. Then the
     * editor is prepared and seeked to 0. The second pass, rebuildTrackSlots, applies slot
     * properties, which look up the indexes the first pass recorded.
     */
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
            // The prepare result is only logged; the method continues whatever it returns.
            val result: Int = it.prepare()
            Logger.debug(TAG, "rebuildTrack: prepare $result")
            this@NLE2VEEditor.veEditor.seek(0, VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek)
            // Runs after prepare, so every per-slot filter goes to a prepared editor.
            model.tracks.forEach { track ->
                rebuildTrackSlots(track)
            }
        }
    }

    /**
     * Applies each slot's properties according to its main segment type, then runs a second loop
     * for video-track extras: filters, animations, chroma and end transition.
     */
    private fun rebuildTrackSlots(track: NLETrack) {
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
                // An effect on a track whose extraTrackType is EFFECT is global and keyed by
                // effect name alone. Any other effect is bound to the tracks of overlapping video
                // slots.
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
        // Only VIDEO tracks get this pass.
        track.sortedSlots.forEach { slot ->
            if (track.trackType != NLETrackType.VIDEO) return@forEach
            rebuildSlotFilters(slot)
            applySlotVideoAnimations(slot)
            rebuildSlotChromaChannels(slot)
            applyEndTransition(slot)
        }
    }


    /**
     * Removes a global effect from VE and from the index map. The filter kind comes from the
     * effect currently on the slot: AMAZING uses media type 0 with VEAmazingFilterParam, anything
     * else media type 2 with VEEffectFilterParam. The key is the given segment's name at track -1.
     * Whatever the VE calls return, it answers 200.
     */
    private fun applyEffectFilter(slot: NLETrackSlot, segmentEffect: NLESegmentEffect): Int {
        val oldEffect = NLESegmentEffect.dynamicCast(slot.mainSegment).effectSDKEffect
        val oldResTag = oldEffect.resourceTag
        val filterIndex: Int
        // An unmapped key gives index -1, which is still passed to deleteFilterEffects.
        if (oldResTag == NLEResTag.AMAZING) {
            val filter = VEAmazingFilterParam()
            filterIndex = clipIndexMap.getFilterIndex(
                0,
                segmentEffect.name,
                -1,
                filter
            ) ?: -1
            val result = veEditor.deleteFilterEffects(intArrayOf(filterIndex))
            clipIndexMap.removeFilterIndex(0, segmentEffect.name, -1, filter)
            // Only the amazing branch also clears the slot's own filter index entry.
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
            ) ?: -1
            val result = veEditor.deleteFilterEffects(intArrayOf(filterIndex))
            clipIndexMap.removeFilterIndex(2, segmentEffect.name,-1, filter)
            if (result != 0) {
                Logger.debug(TAG, "deleteGlobalEffect filterIndex = $filterIndex Ret: $result")
            }
        }
        return 200
    }

    /**
     * NLEEditor 的渲染模式
     **/
    enum class RenderMode {
        RENDER_MODE_NULL,
        RENDER_MODE_REFRESH,
        RENDER_MODE_PREPARE
    }


    /**
     * Replaces the sources and timelines of the main track's clips in two batched calls, one array
     * position per slot in sorted order. Each position written also records the slot under
     * VIDEO_TRACK_INDEX_MAIN and appends it to the main clip list, so clip positions in the map
     * follow slot order.
     */
    private fun rebuildTrackVideo(track: NLETrack) {
        // The arrays are sized by all slots. A slot that is not a video with a resource leaves its
        // entry as index 0 and null params.
        val indexes = IntArray(track.slots.size)
        val srcParams = arrayOfNulls<VEClipSourceParam>(indexes.size)
        val timeParams = arrayOfNulls<VEClipTimelineParam>(indexes.size)

        track.sortedSlots.forEachIndexed { index, nleTrackSlot ->
            val videoSegment = NLESegmentVideo.dynamicCast(nleTrackSlot.mainSegment)
            if (videoSegment != null && videoSegment.avFile != null && videoSegment.avFile.resourceFile != null) {
                // A negative clip start means "use the slot's start", and a clip end of 0 or less
                // means "use the slot's end". Example: timeClipStart -1 on a slot starting at 3000
                // gives 3000 before conversion.
                val videoStart = TimeConverter.toVeTime(if (videoSegment.timeClipStart < 0) nleTrackSlot.startTime else videoSegment.timeClipStart)
                val videoEnd = TimeConverter.toVeTime(if (videoSegment.timeClipEnd <= 0) nleTrackSlot.endTime else videoSegment.timeClipEnd)
                // Only the magnitude of speed is sent. Reversal comes from the rewind flag
                // choosing the reversed file below.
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
                // With no curve points the speed is sent as is.
                if (videoSegment.seqCurveSpeedPoints == null || videoSegment.seqCurveSpeedPoints.isEmpty()) {
                    timeParam.speed = speed.toDouble()
                } else {
                    val speedX = FloatArray(videoSegment.seqCurveSpeedPoints.size)
                    val speedY = FloatArray(videoSegment.seqCurveSpeedPoints.size)
                    videoSegment.seqCurveSpeedPoints.forEachIndexed { idxPoint, point ->
                        speedX[idxPoint] = point.x
                        speedY[idxPoint] = point.y
                    }
                    // Curve speed: the base speed is multiplied by the curve's average. Example:
                    // speed 2 and curveAveSpeed 1.5 send 3.0, together with the point arrays in
                    // their list order.
                    timeParam.speed = (speed * videoSegment.curveAveSpeed).toDouble()
                    timeParam.curveSpeedPointX = speedX
                    timeParam.curveSpeedPointY = speedY
                }
                indexes[index] = index
                srcParams[index] = tmpSrcTrackParam
                timeParams[index] = timeParam
                clipIndexMap.setVideoTrackIndex(nleTrackSlot.getSlotNleId(), VIDEO_TRACK_INDEX_MAIN)
                clipIndexMap.addMainVideoClip(nleTrackSlot.getSlotNleId())
            }
            // Keep-tone is set for every slot, including ones that got no array entry.
            updateKeepTone(track, nleTrackSlot)
        }

        val upd = veEditor.updateClipSourceParam(VIDEO_TRACK_INDEX_MAIN, indexes, srcParams)
        Logger.instance.debug(TAG, "rebuildTrackVideo: updateClipSourceParam: $upd")

        // A negative source result stops here, before timelines and effects are sent.
        if (upd < 0) {
            // ERROR!
            return
        }

        val updTimeline = veEditor.updateClipsTimelineParam(VIDEO_TRACK_INDEX_MAIN, indexes, timeParams)
        Logger.instance.debug(TAG, "rebuildTrackVideo: updateClipsTimelineParam: $updTimeline")
        // Video effects attached to the main track are re-applied once the clips exist.
        track.videoEffects?.forEach { slot ->
            addOrUpdateSlotEffect(track, null, slot, NLESegmentEffect.dynamicCast(slot.mainSegment))
        }
    }

    /**
     * Blanks every clip filter of a video slot. For each filter it sends a new
     * VEAmazingFilterParam, with no path or param, at the slot's "_uuid_clip_name" key.
     * updateSlotFilters calls this before adding the new slot's filters.
     */
    private fun NLETrackSlot.removeSlotFilters() {
        Logger.instance.debug(TAG, "删除单个slot的filter")
        if (NLESegmentVideo.dynamicCast(mainSegment) != null) {
            this.filters?.forEach {
                val param = VEAmazingFilterParam()
                // A missing clip index throws and aborts the caller. A missing track index ends
                // the method quietly.
                val clipIndex = clipIndexMap.getVideoClipIndex(this.getSlotNleId()) ?: throw NLEPlaybackException("addOrUpdateSlotFilter clipIndex  error is null : $")
                val trackIndex = clipIndexMap.getVideoTrackIndex(this.getSlotNleId()) ?: return
                val filterIndex = clipIndexMap.addFilter(
                        0,
                        "_${this.uuid}_clip_${it.segment.filterName}",
                        trackIndex,
                        param
                )
                veEditor.updateTrackClipFilter(clipIndex, filterIndex, param)
            }
        }
    }

    /**
     * Sends the sticker's loop count and in/out durations with empty in and out names. Callers use
     * it when the new segment has no animation left, so the previous one is cleared.
     */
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

    /**
     * Sub videos each live on their own external VE track. The whole track is deleted, and the
     * slot's mapping, linked-set entries and media-type-0 filter keys for that track index are
     * dropped with it.
     */
    private fun NLETrackSlot.removeSubVideo() {
        val curSlotId = this.getSlotNleId()
        val trackIndex = clipIndexMap.getVideoTrackIndex(curSlotId)
        if (trackIndex != null) {
            val index = trackIndex
            Logger.instance.debug("subVideo", "delete subvideo $index")
            val ret = veEditor.deleteExternalVideoTrack(index)
            Logger.instance.debug("subVideo", "delete ret $ret")
            clipIndexMap.setVideoTrackIndex(curSlotId, null)
            clipIndexMap.removeSlotFromSets(index)
            clipIndexMap.removeFilterIndexes(0, index)
        }
    }

    /**
     * Pushes a sticker slot's placement onto an existing VE sticker and records its index. A
     * negative index from a failed add returns before anything is recorded.
     */
    private fun updateInfoSticker(index: Int, slot: NLETrackSlot, prevSlot: NLETrackSlot?, sticker: NLESegmentSticker) {
        if (index < 0) {
            return
        }
        clipIndexMap.setStickerIndex(slot.getSlotNleId(), index)
        // Flip is sent only when the mirror fields are set on the slot, and time only when start
        // or end is set, so unset fields keep VE's values.
        if (slot.hasMirror_X() || slot.hasMirror_Y()) {
            veEditor.setInfoStickerFlip(index, slot.mirror_X, slot.mirror_Y)
        }
        if (slot.hasStartTime() || slot.hasEndTime()) {
            veEditor.setInfoStickerTime(index, TimeConverter.toVeTime(slot.startTime), TimeConverter.toVeTime(slot.endTime))
        }
        // Scale is sent relative to the previous slot's scale (see updateStickerScale).
        updateStickerScale(index, slot, prevSlot)
        veEditor.setInfoStickerAlpha(index, sticker.alpha)
        veEditor.setInfoStickerPosition(index, PositionConverter.convertX(slot.transformX), PositionConverter.convertY(slot.transformY))
        // The rotation sign is flipped between NLE and VE. getTextTemplateInfo negates it the same
        // way.
        veEditor.setInfoStickerRotation(index, -slot.rotation)
        veEditor.setInfoStickerLayer(index, slot.layer)
    }

    /**
     * Text templates store their index with setStickerIndex (see addOrUpdateSlotTextTemplate).
     * Clearing it here makes the next addOrUpdateSlotTextTemplate add a fresh template.
     */
    private fun NLETrackSlot.removeInfoSticker() {
        // A slot with no recorded index has no VE sticker to remove.
        val index = clipIndexMap.getSlotIndex(this.getSlotNleId()) ?: return
        veEditor.removeInfoSticker(index)
        clipIndexMap.setStickerIndex(this.getSlotNleId(), null)
    }

    /**
     * Removes a track-bound effect. On the main track it is one filter on
     * DEFAULT_MAIN_TRACK_INDEX. On other tracks it is one filter per VE track recorded in the
     * slot's linked set, and all of those are deleted in a single call.
     */
    private fun removeSlotEffect(track: NLETrack, slot: NLETrackSlot) {
        // Global
        if (track.mainTrack) {
            val effect = NLESegmentEffect.dynamicCast(slot.mainSegment)
            val param = VEAmazingFilterParam()
            // effect!! throws if the slot's main segment is not an effect.
            val filterIndex = clipIndexMap.addFilter(0, effect!!.name, DEFAULT_MAIN_TRACK_INDEX, param)
            val deleteRet = veEditor.deleteFilterEffects(intArrayOf(filterIndex))
            if (deleteRet != 0) {
                Logger.instance.debug(TAG, "deleteSlotEffect filterIndex = $filterIndex Ret: $deleteRet")
            } else {
                // On the main track the key is dropped only when VE reports success, so a failed
                // delete leaves the mapping in place.
                clipIndexMap.removeFilterIndex(0, effect.name, DEFAULT_MAIN_TRACK_INDEX, param)
            }
        } else {
            val curSlotId = slot.getSlotNleId()
            // The linked set holds the VE track indexes of the sub videos the effect overlapped
            // when it was added (see addOrUpdateSlotEffect).
            val allSubSlot = clipIndexMap.getLinkedSet(curSlotId)
            val effect = NLESegmentEffect.dynamicCast(slot.mainSegment)
            val param = VEAmazingFilterParam()
            val deleteList = IntArray(allSubSlot.size)
            allSubSlot.forEachIndexed { i, index ->
                val trackIndex = index
                val filterIndex = clipIndexMap.addFilter(0, effect!!.name, trackIndex, param)
                clipIndexMap.removeFilterIndex(0, effect.name, trackIndex, param)
                deleteList[i] = filterIndex
            }
            // Unlike the main-track branch, the keys and the linked set are dropped whatever VE
            // returns.
            val ret = veEditor.deleteFilterEffects(deleteList)
            clipIndexMap.setLinkedSet(curSlotId, null)
            Logger.instance.debug(TAG, "deleteSlotEffect subVideo Ret: $ret")
        }
    }

    /**
     * Height comes from width and canvas ratio, truncated. Example: width 720 and ratio 0.5625
     * give 1280, and ratio 1.0 gives 720.
     */
    private fun updateCanvasResolution(rootModel: NLEModel) {
        val originalCanvasRatio = rootModel.canvasRatio
        val originalCanvasWidth = rootModel.width ?: DEFAULT_CANVAS_WIDTH
        val originalCanvasHeight = (originalCanvasWidth / originalCanvasRatio).toInt()
        val param = VECanvasFilterParam().apply {
            width = originalCanvasWidth
            height = originalCanvasHeight
        }
        veEditor.updateCanvasResolutionParam(param)
    }

    /**
     * Resends global filters at DEFAULT_TRACK_INDEX with a new VEAmazingFilterParam that has no
     * path or param. When the segment has no effect resource but the slot carries filters, each
     * slot filter's "_uuid_filter_name" key is hit; otherwise only the segment's own filterName
     * key is. incrementSlotDelete and updateKeyframes use it to take a filter slot's effect off
     * VE. It answers 200 whatever VE returns.
     */
    private fun updateGlobalFilter(filter: NLESegmentFilter, oriSlot: NLETrackSlot): Int {
        val resourcePath = filter.effectSDKFilter?.resourceFile
        val intensitySize = oriSlot.filters?.size ?: 0
        if (filter.effectSDKFilter == null && intensitySize > 0) {
            oriSlot.filters?.forEach { nleFilter ->
                val segment = nleFilter.segment
                val param = VEAmazingFilterParam()
                val filterindex = clipIndexMap.addFilter(
                        0,
                        "_${oriSlot.uuid}_filter_${nleFilter.segment.filterName}",
                        DEFAULT_TRACK_INDEX,
                        param
                )
                // A non-zero result is reported through logFatal but does not stop the loop.
                val upd = veEditor.updateTrackFilterParam(filterindex, param)
                Logger.instance.debug(TAG, "deleteGlobloFilter filterIndex = $filterindex Ret: $upd")
                if (upd != 0) {
                    Logger.instance.logFatal(NLEPlaybackException("addOrUpdateSlotFilter VEAmazingFilterParam error from ve : $upd"))
                }
            }
        } else {

            val param = VEAmazingFilterParam()
            val filterIndex = clipIndexMap.addFilter(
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
        return 200
    }

    /**
     * Removes, at one keyframe time, every keyframe parameter that addOrUpdateKeyframeSlot may
     * have set. Here "this" is the owning slot and curSlot the keyframe. Lookups use the slot's id
     * and uuid, while the keyframe's segment type picks which filters are touched.
     */
    private fun NLETrackSlot.removeKeyFrames(curSlot: NLETrackSlot) {
        val videoIndex = clipIndexMap.getVideoClipIndex(this.getSlotNleId()) ?: -1
        // Keyframe times are relative to the slot. Example: slot start 2000 and keyframe start 500
        // give 2500 before conversion.
        val frameTime = TimeConverter.toVeTime(this.startTime + curSlot.startTime)
        val trackIndex = clipIndexMap.getVideoTrackIndex(this.getSlotNleId()) ?: -1
        if (NLESegmentVideo.dynamicCast(curSlot.mainSegment) != null) {
            // addFilter always yields an index, where getFilterIndex may yield null, so canvas and
            // volume removals are sent even when no keyframe was set on them.
            val blendIndex = clipIndexMap.addFilter(
                    0,
                    "canvas blend",
                    trackIndex,
                    VECanvasFilterParam()
            )
            veEditor.removeKeyFrameParam(blendIndex, videoIndex, frameTime)

            val volumeIndex = clipIndexMap.addFilter(
                    0,
                    "video_volume",
                    trackIndex,
                    VEAudioVolumeFilterParam()
            )
            veEditor.removeKeyFrameParam(volumeIndex, videoIndex, frameTime)
        } else if (NLESegmentAudio.dynamicCast(curSlot.mainSegment) != null) {
            // Audio slots are addressed by the audio track's filter index (media type 1) and, as
            // the clip, by the index getMainTrackIndex returns. Either lookup missing ends the
            // method early.
            val mainTrackIndex = clipIndexMap.getMainTrackIndex(getSlotNleId()) ?: return
            val clipIndex = clipIndexMap.getAudioTrackIndex(getSlotNleId()) ?: return
            val index = clipIndexMap.addFilter(
                    1,
                    "audio volume filter",
                    clipIndex,
                    VEAudioVolumeFilterParam()
            )
            veEditor.removeKeyFrameParam(index, mainTrackIndex, frameTime)
        }
        // Clip filter keys use the owning slot's uuid, matching the keys addOrUpdateKeyframeSlot
        // writes.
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

        // Only the first mask is keyed. addOrUpdateKeyframeSlot also sets only the first.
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
        // Stickers and text templates are addressed by sticker index with clip -1, as
        // addOrUpdateKeyframeSlot does.
        if (NLESegmentSticker.dynamicCast(curSlot.mainSegment) != null || NLESegmentTextTemplate.dynamicCast(curSlot.mainSegment) != null) {
            deleteIndex = clipIndexMap.getSlotIndex(this.getSlotNleId()) ?: -1
            veEditor.removeKeyFrameParam(deleteIndex, -1, frameTime)
        }
        // Filter slots hold global filters at DEFAULT_TRACK_INDEX, keyed "_uuid_filter_name".
        if (NLESegmentFilter.dynamicCast(curSlot.mainSegment) != null) {
            curSlot.filters.forEach {
                val segment = it.segment
                val clipIndex = clipIndexMap.getFilterIndex(
                        0, "_${this.uuid}_filter_${segment.filterName}", DEFAULT_TRACK_INDEX,
                        VEAmazingFilterParam()
                )
                if (clipIndex != null) {
                    veEditor.removeKeyFrameParam(clipIndex, -1, frameTime)
                }
            }
        }
    }

    private val TAG = "NLE2VEEditor"



    /**
     * 更新封面
     */
    private fun updateCover(targetModel: NLEModel) {
        // The cover is rendered by pushing a derived model through updateStage and seeking to the
        // cover frame. The deep clone keeps the editing model itself unchanged.
        val coverModel = NLEModel.dynamicCast(targetModel.deepClone())
        // True when the cover is not a video frame. In that case the clone's tracks are replaced
        // by the cover's own tracks, and cover video tracks are promoted to main track. For a
        // video-frame cover, only sticker tracks of the cover are laid over the clone of the full
        // model.
        val coverMaterialType = targetModel.cover.coverMaterial?.type != NLECanvasType.VIDEO_FRAME
        if (coverMaterialType) {
            coverModel.clearTrack()
        }

        targetModel.cover.tracks?.forEach {
            val tempTrack = NLETrack.dynamicCast(it.deepClone())
            if (coverMaterialType) {
                if (it.trackType == NLETrackType.VIDEO) {
                    tempTrack.mainTrack = true
                }
            }
            if (coverMaterialType || it.trackType == NLETrackType.STICKER) {
                coverModel.addTrack(tempTrack)
            }
        }


        // With no tracks the cover is not applied at all.
        if (coverModel.tracks.isEmpty()) {
            return
        }

        // updateStage reads model.stage, so the clone has to be put on stage before the call.
        coverModel.addToStage(0)
        updateStage(coverModel)
        // The seek happens after the update. A non-zero seek result is only logged.
        val seekTime = veEditor.seek((targetModel.cover.videoFrameTime.toInt()).toSeekTime(), VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek)
        if (seekTime != 0) {
            Logger.instance.debug(TAG, "updateCover: seek error, errorCode= $seekTime")
        }
    }

    /**
     * 计算两组节点的差集
     */
    private fun diffNodes(newNodes: List<NLENode>, oriNodes: List<NLENode>): List<NodeChangeInfo> {
        // Matches new nodes to original ones by name and compares their stringId. No match gives
        // ADD, a differing id gives UPDATE, an equal id gives nothing. Names never matched are
        // DELETE. If several original nodes share a name, only the last one's id is kept in the
        // map. Example: ori {A:1, B:2}, new {A:1, B:3, C:4} gives UPDATE B and ADD C, and new
        // {A:1} alone gives DELETE B.
        val nodeChangeList = mutableListOf<NodeChangeInfo>()

        val oriStringIds: MutableMap<String, String> = HashMap()
        oriNodes.forEach { oriNode ->
            oriStringIds[oriNode.name] = oriNode.stringId
        }

        // 遍历新节点，依次查找原始节点
        newNodes.forEach { newNode: NLENode ->

            // 1. 无origin Id找到相同名字的origin Node
            var oriStringId = oriStringIds[newNode.name]

            // A missing or empty id counts as a new node.
            if (oriStringId.isNullOrEmpty() || !oriStringIds.containsValue(oriStringId)) {
                // 添加操作: 无对应的ori node
                nodeChangeList.add(NodeChangeInfo(NodeChangeType.CHANGE_TYPE_ADD, newNode, newNode))
            } else {
                // 2. 有origin Id找到对应origin Node
                if (oriStringId != newNode.stringId) {
                    val oriNode = oriNodes.firstOrNull { oriNode ->
                        oriNode.stringId == oriStringId
                    } ?: throw Exception("ori node not found")
                    // 修改操作：记录ori node和new node
                    nodeChangeList.add(NodeChangeInfo(NodeChangeType.CHANGE_TYPE_UPDATE, oriNode, newNode))
                }
                // Removing the matched name leaves only unmatched originals for the DELETE pass.
                // An unchanged node is removed too, without producing an entry.
                oriStringIds.remove(newNode.name)
            }
        }

        // The throw cannot happen for ids that came from oriNodes. Adds come first in the list,
        // then updates in new-node order, then deletes; callers filter by type rather than relying
        // on this order.
        oriStringIds.forEach { (_: String?, oriStringId: String?) ->
            // 删除操作：记录ori node
            val oriNode = oriNodes.firstOrNull { oriNode ->
                oriNode.stringId == oriStringId
            } ?: throw Exception("ori node not found")

            nodeChangeList.add(NodeChangeInfo(NodeChangeType.CHANGE_TYPE_DELETE, oriNode, oriNode)) // 删除时只需要传ori node
        }
        return nodeChangeList
    }


    /**
     * With the same time range, the effect is re-applied only when its resource file changed: the
     * old filter is removed first, then the new one is added. With a different time range, only
     * the time of the filter recorded under the segment's name is updated, and a negative index is
     * logged.
     */
    private fun updateGlobalEffect(oriSlot: NLETrackSlot, newSlot: NLETrackSlot, segment: NLESegmentEffect) {
        val oriEffSegment = NLESegmentEffect.dynamicCast(oriSlot.mainSegment)
        if (oriSlot.startTime == newSlot.startTime && oriSlot.endTime == newSlot.endTime) {
            // 时间段相同，仅在资源变化时重新应用特效
            if (oriEffSegment.resource.resourceFile != segment.resource.resourceFile) {
                applyEffectFilter(oriSlot, oriEffSegment)
                addOrUpdateEffect(newSlot, segment)
            }
        } else {
            // addFilter receives the new slot's times for the non-amazing kind. The amazing kind
            // gets its time only through updateTrackFilterTime below.
            val filterIndex = if (segment.resource.resourceTag == NLEResTag.AMAZING) {
                val filterParam = VEAmazingFilterParam()
                clipIndexMap.addFilter(0, segment.name, -1, filterParam)
            } else {
                val filterParam = VEEffectFilterParam()
                clipIndexMap.addFilter(2, segment.name, -1, filterParam, newSlot.startTime.toTimeInt(), newSlot.endTime.toTimeInt())
            }
            if (filterIndex >= 0) {
                veEditor.updateTrackFilterTime(filterIndex, newSlot.startTime.toTimeInt(), newSlot.endTime.toTimeInt())
            } else {
                Logger.instance.debug(TAG, "updateGlobalEffect time  error")
            }
        }
    }

    /**
     * 主轨道slot移动：从两端比较新旧轨道找出移动的slot，插入到新位置后删除原位置的clip
     */
    private fun moveMainTrackSlot(oriTrack: NLETrack, newTrack: NLETrack) {
        // Finds the single slot that moved within a main track whose slot count did not change. It
        // walks in from both ends while names match, inserts the moved clip at its new position
        // and deletes it from the old one. Example: ori A,B,C,D and new D,A,B,C stop at start 0
        // and end 3. new[0] equals ori[3], so the insert goes at 0 (D,A,B,C,D) and position 4 is
        // deleted (D,A,B,C).
        var end = oriTrack.slots.size - 1
        var start = 0
        var startDiffers = false
        var endDiffers = false
        while (start != end && end > start) {
            if (oriTrack.sortedSlots[start].name == newTrack.sortedSlots[start].name && !startDiffers) {
                start++
            } else {
                startDiffers = true
            }
            if (oriTrack.sortedSlots[end].name == newTrack.sortedSlots[end].name && !endDiffers) {
                end--
            } else {
                endDiffers = true
            }
            if (endDiffers && startDiffers) {
                break
            }
        }

        // If the first differing new slot is not the last differing old one, the move may be the
        // other way round. Example: ori A,B,C,D and new A,C,D,B stop at 1 and 3, new[3] equals
        // ori[1], and start and end swap to 3 and 1. Any other pattern is not a single move, and
        // nothing is changed.
        if (newTrack.sortedSlots[start].name != oriTrack.sortedSlots[end].name) {
            if (newTrack.sortedSlots[end].name == oriTrack.sortedSlots[start].name) {
                val temp = start
                start = end
                end = temp
            } else {
                end = -1
                start = -1
                return
            }
        }
        // For a move towards the end, the insert goes after the old copy (4 in the example above:
        // A,B,C,D,B), and the old copy keeps its position 1. For a move towards the front, the old
        // copy shifts one place right, so end is raised by one.
        val insertIndex = if (end < start) start + 1 else start
        if (end >= start) {
            end++
        }

        val targetSlot = newTrack.sortedSlots[start]
        val video = NLESegmentVideo.dynamicCast(targetSlot.mainSegment)
        if (video != null) {
            val sourceParam = VEClipSourceParam()
            sourceParam.sourceType = 0
            sourceParam.clipFilePath = video.resource.resourceFile
            val timelineParam = VEClipTimelineParam()
            timelineParam.trimIn = video.timeClipStart.toTimeInt()
            timelineParam.trimOut = video.timeClipEnd.toTimeInt()
            timelineParam.speed = video.absSpeed.toDouble()
            veEditor.insertClip(0, insertIndex, sourceParam, timelineParam)
            // The index map gets the same insert and delete as VE, so clip positions stay aligned.
            // rebuildVideoSlot then re-applies the moved clip's filters at its new position.
            clipIndexMap.insertMainVideoClip(insertIndex, getSlotNleId(targetSlot))
            veEditor.deleteClip(0, end)
            clipIndexMap.removeVideoClipIndex(end)
            rebuildVideoSlot(newTrack, targetSlot, video)
        }
    }


    /**
     * A changed resource path always means remove and re-add. With the same path and a changed
     * time range, the main-track effect only gets its time updated, while effects on sub videos
     * are removed and re-added so they land on the sub videos the new range overlaps.
     */
    private fun updateTrackEffect(newTrack: NLETrack, oriSlot: NLETrackSlot, newSlot: NLETrackSlot, newEffect: NLESegmentEffect) {
        val oriSegment = oriSlot.mainSegment;
        val oriEffect = NLESegmentEffect.dynamicCast(oriSegment);
        var oriEffectPath: String? = null;
        if (oriEffect != null) {
            oriEffectPath = oriEffect.resource?.resourceFile
        };
        val newEffectPath = newEffect.resource.resourceFile;
        if (oriEffectPath != newEffectPath) {
            // 删除ori特效
            removeSlotEffect(newTrack, oriSlot);
            // 新增替换特效  新增或者更新属性
            addOrUpdateSlotEffect(newTrack, oriSlot, newSlot, newEffect);
        } else {
            if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime) {
                // 路径相同，时间段不同，主轨则需要更新时间段，否则需要删掉在添加修改属性
                if (newTrack.mainTrack) {
                    // The filter is looked up under the effect name on track 0, the same key
                    // addOrUpdateSlotEffect uses for the main track.
                    val filterParam = VEAmazingFilterParam();
                     val newIndex = clipIndexMap.addFilter(0,newEffect.name,0,filterParam)
                    veEditor.updateTrackFilterTime(newIndex,newSlot.startTime.toTimeInt(), newSlot.endTime.toTimeInt());

                } else {
                    // 删除ori特效后重新添加
                    removeSlotEffect(newTrack, oriSlot);
                    addOrUpdateSlotEffect(newTrack, oriSlot, newSlot, newEffect);
                }
            }
        }
    }

    /**
     * Builds the clip-bound amazing filter for a mask. The mask's transformZ is used as the filter
     * order, and param carries the mask's effect JSON.
     */
    private fun buildMaskParam(
        mask: NLEMask, sourceFilePath: String?, maskProperty: String?
    ): VEAmazingFilterParam {
        val param = VEAmazingFilterParam();
        var maskRotation = mask.transformZ
        param.order = maskRotation
        param.path = sourceFilePath
        param.param = maskProperty
        param.filterDurationType = 1
        return param;
    }


    /**
     * Replaces a video clip's source file, using the reversed file when the segment is rewound. It
     * returns the negative VE result on failure and 0 otherwise.
     */
    private fun updateVideoSegSource(
        newTrack: NLETrack,
        oriSlot: NLETrackSlot,
        newSlot: NLETrackSlot,
        segment: NLESegmentVideo
    ): Int {
        val oriClipSlotId: Int = getSlotNleId(oriSlot)
        // Both the track and clip lookups use the original slot's id and throw when it is
        // unmapped.
        val index: Int = clipIndexMap.getVideoTrackIndex(oriClipSlotId) ?: throw IllegalStateException("track index should not be null ")
        val indexClips: IntArray = IntArray(1)
        val paramClips: Array<VEClipSourceParam?> = arrayOfNulls(1)

        val resourceFile = segment.avFile?.resourceFile
        // Without an av file, the arrays keep index 0 and a null param.
        if (resourceFile != null) {
            // 倒放时使用倒放资源路径
            val segmentVideoFilePath = if (segment.rewind) getReverseVideoPath(segment) else resourceFile
            val param = VEClipSourceParam()
            param.sourceType = 0
            param.clipFilePath = segmentVideoFilePath
            val clipIndex: Int = clipIndexMap.getVideoClipIndex(oriClipSlotId) ?: throw IllegalStateException("clip index should not be null ")
            indexClips[0] = clipIndex
            paramClips[0] = param
        }
        // The first argument is the media type; index is the VE track.
        var result: Int = veEditor.updateClipSourceParam(0, index, indexClips, paramClips);

        Logger.instance.debug(TAG, "updateVideoSegSource: updateClipSourceParam: $result")
        if (result < 0) {
            return result
        }
        return 0
    }

    /**
     * Reads VE's current position for later restoration. Any exception, including one from reading
     * veEditor before assignment, gives 0.
     */
    private fun getPlayerPosition(): Int {
        var position = 0
        try {
            position = veEditor.curPosition
            Logger.instance.debug(TAG, "player curPosition = " + position)
        } catch (e:Exception) {
        }
        return position
    }

    /**
     * Builds a clip timeline from the segment's trim, speed and curve points and sends it to the
     * slot's VE clip. Main-track clips are addressed by clip position on track 0, with keep-tone
     * set again. A sub video is clip 0 of its own external track, whose sequence start is moved to
     * the new slot start. A non-zero VE result gives -205, otherwise 0.
     */
    private fun updateVideoSegTimeLine( newTrack: NLETrack, oriSlot: NLETrackSlot,  newSlot: NLETrackSlot, segment: NLESegmentVideo):Int {
        var timelineParam = VEClipTimelineParam();
        timelineParam.trimIn = segment.timeClipStart.toTimeInt();
        timelineParam.trimOut = segment.timeClipEnd.toTimeInt();
        timelineParam.speed = segment.absSpeed.toDouble();

        // 变速点处理：设置curveSpeedPointX和curveSpeedPointY进行曲线变速处理
        var seqCurveSpeedPoints: VecNLEPointSPtr? = segment.seqCurveSpeedPoints
        // An empty point list is treated like none, so only a real curve changes the speed below.
        if (seqCurveSpeedPoints?.isEmpty() == true) {
            seqCurveSpeedPoints = null
        }

        seqCurveSpeedPoints?.let {
            val curveSpeedPointX = FloatArray(it.size.toInt())
            val curveSpeedPointY = FloatArray(it.size.toInt())

            var i = 0
            it.forEach { point ->
                curveSpeedPointX[i] = point.x
                curveSpeedPointY[i] = point.y
                Logger.instance.debug("Yarkey", "updateVideoSegTimeLine : sequence curve speed (x,y) : (" + point.x +"," +  point.y + ")")
                i++
            }

            Logger.instance.debug("Yarkey", "updateVideoSegTimeLine : sequence curve speed ****************************")


            // 基准速度乘以曲线平均速度
            timelineParam.speed = (segment.absSpeed * segment.curveAveSpeed).toDouble()

            // 相对位置关系
            timelineParam.curveSpeedPointX = curveSpeedPointX
            timelineParam.curveSpeedPointY = curveSpeedPointY

            segment.segCurveSpeedPoints.toList().forEach { point -> Logger.instance.debug("Yarkey", "updateVideoSegTimeLine : segment curve speed (x,y) : (" + point.x +"," +  point.y + ")")
            }

            Logger.instance.debug("Yarkey", "updateVideoSegTimeLine : segment curve speed ****************************")
        }


        var result:Int
        // Indexes come from the old slot's id. The old and new versions of a slot share that id.
        if (newTrack.mainTrack) {
            val clipSlotId: Int = getSlotNleId(oriSlot)
            val clipIndex: Int = clipIndexMap.getVideoClipIndex(clipSlotId) ?: throw IllegalStateException("clip index should not be null ")
            val indexs = intArrayOf(clipIndex)
            val params: Array<VEClipTimelineParam> = arrayOf(timelineParam)
            val videoTrackIndex: Int = clipIndexMap.getVideoTrackIndex(clipSlotId) ?: 0

            result = veEditor.updateClipsTimelineParam(0, indexs, params)
            // Keep-tone is sent whether or not the timeline call succeeded.
            veEditor.setClipReservePitch(0, videoTrackIndex, clipIndex, segment.keepTone);
            if (result == 0) {
                Logger.instance.debug(TAG, "update main video track slot time success ")
            } else {
                Logger.instance.debug(TAG, "update main video track slot time fail (VEEditor.setClipReservePitch), 无法增量")
                return -205
            }


        } else {

            // The slot's new start becomes the external track's sequence-in, so moving a sub video
            // on the timeline needs no re-add.
            val startPosition = newSlot.startTime.toTimeInt()
            val indexs = intArrayOf(0)
            val params: Array<VEClipTimelineParam> = arrayOf(timelineParam)
            val trackIndex: Int = clipIndexMap.getVideoTrackIndex(getSlotNleId(oriSlot))!!
            result = veEditor.updateClipsTimelineParam(0, trackIndex, indexs, params)
            // Only the timeline result decides success; the setExtVideoTrackSeqIn result is
            // ignored.
            veEditor.setExtVideoTrackSeqIn(trackIndex, startPosition);
            if (result == 0) {
                Logger.instance.debug(TAG, "update sub video track slot time success ")
            } else {
                Logger.instance.debug(TAG, "update sub video track slot time fail (VEEditor.updateClipsTimelineParam), 无法增量")
                return -205
            }

        }
        return result
    }

    /**
     * 导出文本模板json文本
     */
    private fun toDependResourceJson(
        segment: NLESegmentTextTemplate
    ): String {
        // Lists the template's fonts as resource_id and path pairs. Example: one font gives
        // {"depend_resource_list":[{"resource_id":"f","path":"p"}]}.
        val jsonArray: JSONArray = JSONArray()
        for (res in segment.fonts) {
            val obj: JSONObject = JSONObject()
            obj.put("resource_id", res.resourceId)
            obj.put("path", res.resourceFile)
            jsonArray.put(obj)
        }
        return "{\"depend_resource_list\":$jsonArray}"
    }
    /**
     * The playhead saved before an update and restored after it. It is read from VE at the start
     * of updateStage unless the previous setDataSource went through the cover.
     */
    private var renderCount: Int = 0


    /**
     * Builds the parameter JSON for a text template: its texts by index, and the slot's duration,
     * start, position, negated rotation and scale. Times are converted with
     * TimeConverter.toSeconds.
     */
    private fun getTextTemplateInfo(slot: NLETrackSlot, segment: NLESegmentTextTemplate): String {
        val textList = JSONArray()

        for (index in segment.textClips.withIndex()) {
            val textClip = index.value
            val jsonIndex = JSONObject();
            jsonIndex.put("index", textClip.index);
            jsonIndex.put("value", textClip.content);
            textList.put(jsonIndex);
        }

        val template = JSONObject();
        template.put("duration", TimeConverter.toSeconds(slot.duration));
        val nlTrans = JSONArray();
        nlTrans.put(slot.transformX);
        nlTrans.put(slot.transformY);
        template.put("position", nlTrans);
        template.put("rotation", -slot.rotation);
        val nlScale = JSONArray();
        nlScale.put(slot.scale);
        // One uniform scale is sent as both the x and y entries.
        nlScale.put(slot.scale);
        template.put("scale", nlScale);
        template.put("start_time", TimeConverter.toSeconds(slot.startTime));
        template.put("text_list", textList);
        return template.toString();
    }


    /**
     * VE receives a scale factor relative to the old slot, not an absolute scale. Example: an old
     * scale of 0.5 and a new scale of 2.0 send 4.0; with no old slot the new scale is sent as is.
     */
    private fun updateStickerScale(index: Int, newSlot: NLETrackSlot, oldSlot: NLETrackSlot?) {
        val scale = newSlot.scale.div(oldSlot?.scale ?: 1.0f);
        veEditor.setInfoStickerScale(index, scale)
    }


    /**
     * True when a track UPDATE change removes at least one slot. updateTracks uses it to process
     * such tracks before the others.
     */
    private fun hasDeletedSlot(changeInfo: NodeChangeInfo): Boolean {
        val oldTrack = NLETrack.dynamicCast(changeInfo.oriNode)
        if (oldTrack != null) {
            val newTrack = NLETrack.dynamicCast(changeInfo.newNode)
            if (newTrack != null) {
                val oldSlots = ArrayList<NLETrackSlot>();
                for (slot in oldTrack.sortedSlots) {
                    oldSlots.add(slot)
                }
                val newSlots = ArrayList<NLETrackSlot>();
                for (slot in newTrack.sortedSlots) {
                    newSlots.add(slot)
                }
                val infos = diffNodes(newSlots, oldSlots)
                if (infos.isEmpty()) return false

                for (subChange in infos) {
                    if (subChange.changeType === NodeChangeType.CHANGE_TYPE_DELETE) return true
                }
            }
        }
        return false
    }

    /**
     * Same test as hasDeletedSlot, applied to the track's video effect slots.
     */
    private fun hasDeletedVideoEffect(changeInfo: NodeChangeInfo): Boolean {
        val oldTrack = NLETrack.dynamicCast(changeInfo.oriNode)
        if (oldTrack != null) {
            val newTrack = NLETrack.dynamicCast(changeInfo.newNode)
            if (newTrack != null) {
                val oldSlots = ArrayList<NLETrackSlot>();
                for (slot in oldTrack.videoEffects) {
                    oldSlots.add(slot)
                }
                val newSlots = ArrayList<NLETrackSlot>();
                for (slot in newTrack.videoEffects) {
                    newSlots.add(slot)
                }
                val infos = diffNodes(newSlots, oldSlots)
                if (infos.isEmpty()) return false

                for (subChange in infos) {
                    if (subChange.changeType === NodeChangeType.CHANGE_TYPE_DELETE) return true
                }
            }
        }
        return false
    }

    /**
     * Inserts a main-track clip at the slot's position in the track. The same position is recorded
     * in the index map, and the track index is set to 0. It returns the insertClip result.
     */
    private fun insertVideoClip(videoTrack: NLETrack, slot: NLETrackSlot, videoSegment: NLESegmentVideo): Int {
        val sourceParam = VEClipSourceParam()
        sourceParam.sourceType = 0
        if (videoSegment.rewind) {
            sourceParam.clipFilePath = getReverseVideoPath(videoSegment)
        } else {
            sourceParam.clipFilePath = videoSegment.avFile.resourceFile
        }

        val timeParam = VEClipTimelineParam()
        timeParam.speed = videoSegment.absSpeed.toDouble()
        timeParam.trimIn = TimeConverter.toMillis(videoSegment.timeClipStart)
        timeParam.trimOut = TimeConverter.toMillis(videoSegment.timeClipEnd)

        // The clip's VE position is taken to equal the slot's index in the new track, so slots
        // before it must already be present.
        var index = videoTrack.getSlotIndex(slot)
        val ret = veEditor.insertClip(0, index, sourceParam, timeParam)
        clipIndexMap.insertMainVideoClip(index, slot.nleId)
        clipIndexMap.setVideoTrackIndex(slot.nleId, 0)
        veEditor.setClipReservePitch(0, 0, index, videoSegment.keepTone)
        return ret
    }

    /**
     * Adds one VE audio track for the slot. The returned index is recorded only when it is 0 or
     * more, so a failed add leaves the slot unmapped and later audio updates skip it.
     */
    private fun addAudioTrack(audioSegment: NLESegmentAudio, slot: NLETrackSlot) {
        val resource = audioSegment.resource
        val trackIndex = veEditor.addAudioTrack(
            resource.resourceFile,
            TimeConverter.toMillis(audioSegment.timeClipStart),
            TimeConverter.toMillis(audioSegment.timeClipEnd),
            TimeConverter.toMillis(slot.startTime),
            TimeConverter.toMillis(slot.measuredEndTime),
            false, true)

        if (trackIndex >= 0) {
            Logger.debug("NLE2VEEditor", "add audio track success  ${trackIndex}")
            clipIndexMap.setAudioTrackIndex(slot.nleId, trackIndex)
        }
    }

    /**
     * Adds or updates a global effect keyed by effect name on track -1, with the slot's start and
     * end times. AMAZING effects use media type 0 with intensity 1.0 and the slot's transformZ as
     * order. Other effects use media type 2 with the effect tag as composer tag. Nothing is sent
     * when the effect or its resource is missing.
     */
    private fun addOrUpdateEffect(slot: NLETrackSlot, effect: NLESegmentEffect) {
        if (effect.effectSDKEffect != null) {
            val path = effect.effectSDKEffect.resourceFile
            if (path == null) {
                return
            }
            // Only slots whose own main segment is an effect are applied here.
            if (NLESegmentEffect.dynamicCast(slot.mainSegment) != null) {

                Logger.debug("NLE2VEEditor", " addOrUpdateGlobalEffect amazing = ${effect.effectSDKEffect.resourceTag == NLEResTag.AMAZING}")

                if (effect.effectSDKEffect.resourceTag == NLEResTag.AMAZING) {
                    val param = VEAmazingFilterParam()
                    param.path = path
                    param.param = "{\"intensity\":1.0}"
                    param.amazingEngineType = 2
                    param.order = slot.transformZ
                    param.filterDurationType = 0
                    val index = clipIndexMap.addFilter(0, effect.name, -1, param,
                            TimeConverter.toMillis(slot.startTime),
                            TimeConverter.toMillis(slot.endTime))
                    var ret = veEditor.updateTrackFilterParam(index, param)
                    Logger.debug("NLE2VEEditor", "addOrUpdateSlotEffect, ret = $ret Order: ${slot.transformZ}")

                }
                else {
                    val param = VEEffectFilterParam()
                    param.effectPath = path
                    if (effect.effectTag.isNotEmpty()) {
                        param.composerTags = arrayOf(effect.effectTag)
                    }
                    val index = clipIndexMap.addFilter(2, effect.name, -1, param,
                            TimeConverter.toMillis(slot.startTime),
                            TimeConverter.toMillis(slot.endTime))


                    // Time is set only when the slot's end converts to a positive value, so a
                    // zero-length range keeps whatever time addFilter gave.
                    var ret = veEditor.updateTrackFilterParam(index, param)
                    // set filter time
                    if (TimeConverter.toMillis(slot.endTime) > 0) {

                        var ret = veEditor.updateTrackFilterTime(index, TimeConverter.toMillis(slot.startTime),
                                TimeConverter.toMillis(slot.endTime))
                        Logger.debug("NLE2VEEditor", "addOrUpdateGlobalEffect Ret: $ret")
                        if (ret != 0) {
                            Logger.logFatal(NLEPlaybackException("addOrUpdateSlotEffect VEEffectFilterParam error from ve : $ret"))
                        }
                    }
                }


            }
        }
    }

    /**
     * Resends source and timeline for a video slot whose rewind state or reversed file changed.
     * Main-track clips are addressed by slot position, sub videos as clip 0 of their mapped track.
     * Results are OR'ed, so a negative result from either call keeps the sign bit and the return
     * is negative.
     */
    private fun updateClipParams(oldPosSlot: NLETrackSlot,slot: NLETrackSlot, videoTrack: NLETrack): Int {
        val videoIndex = clipIndexMap.getVideoTrackIndex(slot.nleId) ?: 0
        val index = if (videoTrack.mainTrack) videoTrack.getSlotIndex(slot) else 0

        var ret = 0
        val param = VEClipSourceParam()
        param.sourceType = 0
        val videoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
        val reversePath = getReverseVideoPath(videoSegment)
        // The reversed file is used only when the segment is rewound and the reversed path is not
        // empty; otherwise the forward file is used.
        val useReverse = videoSegment.rewind && !reversePath.isNullOrEmpty()
        if (!useReverse) {
            param.clipFilePath = videoSegment.avFile.resourceFile
        } else {
            param.clipFilePath = reversePath
        }

        val timeParam = VEClipTimelineParam()
        var totalDuration: Int
        // Reversed trims are measured from the end of the file. For VIDEO resources the length
        // comes from the file; for anything else, from the old slot's duration.
        if (videoSegment.type == NLEResType.VIDEO) {
            totalDuration = VEUtils.getVideoFileInfo(param.clipFilePath)!!.duration
        }
        else {

            totalDuration = TimeConverter.toMillis(oldPosSlot.duration)
        }
        // Example: length 10000 and clip 2000..6000 reversed give trimIn 4000 and trimOut 8000. A
        // clip end past the file's length clamps trimIn to 0.
        var start = totalDuration - TimeConverter.toMillis(videoSegment.timeClipEnd)
        timeParam.trimIn = if (!useReverse) TimeConverter.toMillis(videoSegment.timeClipStart) else if (start < 0) 0 else start
        timeParam.trimOut = if (!useReverse) TimeConverter.toMillis(videoSegment.timeClipEnd) else totalDuration - TimeConverter.toMillis(videoSegment.timeClipStart)
        timeParam.speed = videoSegment.absSpeed.toDouble()
        ret = ret or veEditor.updateClipSourceParam(0, videoIndex, intArrayOf(index), arrayOf(param))
        ret = ret or veEditor.updateClipsTimelineParam(0, videoIndex, intArrayOf(index), arrayOf(timeParam))
        return ret
    }

    /**
     * Sends the segment's keepTone flag. Main-track clips are addressed by slot position on track
     * 0, sub videos as clip 0 of their mapped track, with track 0 if unmapped. Non-video slots are
     * ignored and the VE result is not used.
     */
    private fun updateKeepTone(videoTrack: NLETrack, slot: NLETrackSlot) {
        val segment = NLESegmentVideo.dynamicCast(slot.mainSegment)
        if (segment == null) return
        var trackIndex = if (!videoTrack.mainTrack) (clipIndexMap.getVideoTrackIndex(slot.nleId) ?: 0) else 0
        var index = if (videoTrack.mainTrack) videoTrack.getSlotIndex(slot) else 0
        var ret = veEditor.setClipReservePitch(0, trackIndex, index, segment.keepTone)
    }


    /**
     * Adds a new slot to VE by segment type and then applies its keyframes, since keyframes need
     * the clip or sticker index the add records. It returns 0 for a successful video add, 200 for
     * the other handled types, and -203 when nothing matched. A video add that returns non-zero
     * goes on to the checks below.
     */
    private fun addSegment(videoTrack: NLETrack, slot: NLETrackSlot): Int {
        val videoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
        if (videoSegment != null) {
            if (videoTrack.mainTrack) {
                val ret = insertVideoClip(videoTrack, slot, videoSegment)
                slot.keyframes.forEach {
                    addOrUpdateKeyframeSlot(videoTrack, it, slot)
                }
                // After a clip insert the editor must prepare again; see reset.
                reset()
                if (ret == 0) {
                    return 0
                }
            } else {
                val ret = addSubVideoTrack(videoSegment, slot, videoTrack)
                reset()
                slot.keyframes.forEach {
                    addOrUpdateKeyframeSlot(videoTrack, it, slot)
                }
                if (ret == 0) {
                    return 0
                }

            }
        }
        val sticker = NLESegmentSticker.dynamicCast(slot.mainSegment)
        if (sticker != null) {
            updateStickerSlot(slot, null)
            slot.keyframes.forEach {
                addOrUpdateKeyframeSlot(videoTrack, it, slot)
            }
            // Effects get no keyframes here.
            return 200;
        }
        val textTemplate = NLESegmentTextTemplate.dynamicCast(slot.mainSegment)
        if (textTemplate != null) {
            addOrUpdateSlotTextTemplate(slot, textTemplate)
            slot.keyframes.forEach {
                addOrUpdateKeyframeSlot(videoTrack, it, slot)
            }
            return 200;
        }
        var effect = NLESegmentEffect.dynamicCast(slot.mainSegment)
        if (effect != null) {
            addOrUpdateEffect(slot, effect)
            return 200;
        }
        val filter = NLESegmentFilter.dynamicCast(slot.mainSegment)
        if (filter != null) {
            addOrUpdateSlotFilter(slot, slot, filter)
            slot.keyframes.forEach {
                addOrUpdateKeyframeSlot(videoTrack, it, slot)
            }
            return 200;
        }
        val audio = NLESegmentAudio.dynamicCast(slot.mainSegment)
        if (audio != null) {
            val audioSegment = NLESegmentAudio.dynamicCast(slot.mainSegment)
            if (audioSegment != null) {
                addAudioTrack(audioSegment, slot)
                addOrUpdateSlotAudioVolume(videoTrack, slot, audio)
                updateAudioEffect(videoTrack, slot, audio)
                updateAudioFade(videoTrack, slot, audio)
                audioSlotHandler.onSlotChanged(null, slot, videoTrack)
                slot.keyframes.forEach {
                    addOrUpdateKeyframeSlot(videoTrack, it, slot)
                }
                return 200;
            }
        }

        return -203
    }


    /**
     * Reuses the recorded sticker index if there is one; otherwise it adds the emoji sticker and
     * its animation. updateInfoSticker then records the index and sends placement; a negative
     * index stops there.
     */
    private fun addOrUpdateEmojiSticker(newSlot: NLETrackSlot, oldSlot: NLETrackSlot?, sticker: NLESegmentEmojiSticker) {
        //step1: get info sticker trackIndex by slot's nleId
        var index = clipIndexMap.getSlotIndex(newSlot.nleId) ?: -1
        //step2: add new track info sticker
        if (index < 0) {
            index = veEditor.addEmojiSticker(sticker.getutf8Code())
            updateStickerAnimation(sticker, index)
        }
        Logger.debug("NLE2VEEditor", "addOrUpdateEmojiSticker Ret: $index")

        //step3: update track info sticker's params by new segment
        updateInfoSticker(index, newSlot, oldSlot, sticker)
    }

    private fun updateVideoSegment(videoTrack: NLETrack, slot: NLETrackSlot): Int {
        val videoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
        if (videoSegment != null) {
            rebuildVideoSlot(videoTrack, slot, videoSegment)
        }
        return 0
    }

  private var bExportComplete: Boolean = false

  /**
   * Adds an image sticker when none is recorded for the slot, then applies animation and
   * placement. addImageSticker is used only when the slot has both relative sizes and at least one
   * position coordinate; otherwise the file is added as an info sticker without texts.
   */
  private fun addOrUpdateImageSticker(
      slot: NLETrackSlot,
      oriSlot: NLETrackSlot?,
      sticker: NLESegmentImageSticker
  ) {
    val resourceFile = sticker.imageFile.resourceFile ?: return
    var stickerIndex = clipIndexMap.getStickerIndex(getSlotNleId(slot)) ?: -1
    if (stickerIndex < 0) {
      stickerIndex = if (slot.hasRelativeWidth() && slot.hasRelativeHeight()
          && (slot.hasTransformX() || slot.hasTransformY())) {
        veEditor.addImageSticker(resourceFile, slot.transformX, slot.transformY,
            slot.relativeWidth, slot.relativeHeight)
      } else {
        veEditor.addInfoSticker(resourceFile, null)
      }
    }
    // A failed add is logged and the method goes on. updateInfoSticker ignores a negative index,
    // so nothing further is applied.
    if (stickerIndex < 0) {
      Logger.error(NLEPlaybackException("addOrUpdateImageSticker error from ve : $stickerIndex"))
    }
    val oriSticker = NLESegmentSticker.dynamicCast(oriSlot?.mainSegment)
    // New in or out animations are sent. A new animation object with neither, while the old
    // sticker had one, clears the old one at the old slot's index.
    if (sticker.animation != null) {
      if (sticker.animation.inAnim != null || sticker.animation.outAnim != null) {
        updateStickerAnimation(sticker, stickerIndex)
      } else if (oriSticker != null && oriSticker.animation != null) {
        // the new segment has no animation left, so the previous one is cleared
        val oriIndex = oriSlot?.let { clipIndexMap.getStickerIndex(getSlotNleId(it)) } ?: -1
        applyStickerAnimation(oriSticker, oriIndex)
      }
    }
    updateInfoSticker(stickerIndex, slot, oriSlot, sticker)
  }

  /**
   * Returns 200 when the segment type is handled and -204 for an unknown type. Filter slots pass
   * through updateGlobalFilter's own result.
   */
  private fun incrementSlotDelete(slot: NLETrackSlot, oriTrack: NLETrack): Int {
    // A main-track video is deleted by clip position. Its clip-bound filters, found by key and
    // excluding the canvas and blend ones, are deleted with it. onClipDeleted then lets the map
    // shift the positions after it, so later lookups stay aligned.
    if (NLESegmentVideo.dynamicCast(slot.mainSegment) != null) {
      if (oriTrack.mainTrack) {
        val clipIndex = clipIndexMap.getClipIndex(getSlotNleId(slot))
            ?: throw IllegalStateException("clip index should not be null ")
        Logger.debug("NLE2VEEditor", "incrementSlotDelete: deleteClip(0,$clipIndex) in main track")
        val deleteClip = veEditor.deleteClip(0, clipIndex)
        if (deleteClip < 0) {
          Logger.debug("NLE2VEEditor", "incrementSlotDelete: deleteClip(0,$clipIndex) error: $deleteClip")
        }
        // filters attached to this clip, except the canvas ones
        val filterKeyPrefix = clipIndexMap.buildFilterKey(0, "", 0, null)
        // The keys are matched by substring: a media-type-0 prefix plus this slot's "_uuid_clip_"
        // marker.
        val clipFilters = clipIndexMap.filterIndices().filter { (key, _) ->
          key.contains(filterKeyPrefix)
              && !key.contains("canvas blend")
              && !key.contains("video_canvas")
              && key.contains("_${slot.uuid}_clip_")
        }
        val filterIndices = clipFilters.values.toIntArray()
        Logger.debug("NLE2VEEditor",
            "incrementSlotDelete: deleteFilters: ${filterIndices.joinToString()}")
        val deleteFilters = veEditor.deleteFilters(filterIndices)
        if (deleteFilters < 0) {
          Logger.debug("NLE2VEEditor",
              "incrementSlotDelete: deleteFilters(${filterIndices.joinToString()}} error: $deleteFilters")
        }
        clipIndexMap.onClipDeleted(clipIndex)
        // Keys are removed only after the list was built, so the map is not changed while it is
        // being filtered.
        clipFilters.forEach { (key, _) ->
          clipIndexMap.filterIndices().remove(key)
        }
        clipIndexMap.setClipIndex(getSlotNleId(slot), null)
        return 200
      }
      slot.removeSubVideo()
      return 200
    }
    // The mapping is cleared and the map updated for the deleted track before VE deletes it. If
    // the slot was never mapped, it still returns 200.
    if (NLESegmentAudio.dynamicCast(slot.mainSegment) != null) {
      val audioTrackIndex = clipIndexMap.getAudioTrackIndex(getSlotNleId(slot))
      if (audioTrackIndex != null) {
        clipIndexMap.setAudioTrackIndex(getSlotNleId(slot), null)
        // onTrackDeleted lets the map shift audio track indexes above the deleted one.
        clipIndexMap.onTrackDeleted(1, audioTrackIndex)
        veEditor.deleteAudioTrack(audioTrackIndex)
      }
      return 200
    }
    if (NLESegmentSticker.dynamicCast(slot.mainSegment) != null) {
      val stickerIndex = clipIndexMap.getStickerIndex(getSlotNleId(slot)) ?: return 200
      veEditor.removeInfoSticker(stickerIndex)
      clipIndexMap.setStickerIndex(getSlotNleId(slot), null)
      return 200
    }
    val effect = NLESegmentEffect.dynamicCast(slot.mainSegment)
    if (effect != null) {
      applyEffectFilter(slot, effect)
      return 200
    }
    val filter = NLESegmentFilter.dynamicCast(slot.mainSegment)
    if (filter != null) {
      return updateGlobalFilter(filter, slot)
    }
    if (NLESegmentTextTemplate.dynamicCast(slot.mainSegment) != null) {
      slot.removeInfoSticker()
      return 200
    }
    return -204
  }

  /**
   * Writes one keyframe of a slot to VE at the keyframe's absolute time. The keyframe's segment
   * type picks the filters: canvas and volume for video, volume for audio, the first mask, the
   * sticker, and global or clip filters. Each write goes through KeyframePropertiesFormatter and
   * is recorded in keyframeInfos under the index used. Clip and track indexes of -1 stand for
   * "unmapped".
   */
  private fun addOrUpdateKeyframeSlot(track: NLETrack, keyframe: NLETrackSlot, slot: NLETrackSlot) {
    val clipIndex = clipIndexMap.getClipIndex(getSlotNleId(slot)) ?: -1
    val trackIndex = clipIndexMap.getTrackIndex(getSlotNleId(slot)) ?: -1
    // keyframe start time is relative to its slot
    val time = TimeConverter.toEditorTime(keyframe.startTime + slot.startTime)
    val video = NLESegmentVideo.dynamicCast(keyframe.mainSegment)
    if (video != null) {
      val canvasParams = KeyframePropertiesFormatter.format(video, keyframe, "canvas blend", gson, null)
      val canvasFilterIndex = clipIndexMap.addOrUpdateFilter(0, "canvas blend", trackIndex, VECanvasFilterParam())
      veEditor.setKeyFrameParam(canvasFilterIndex, clipIndex, time, canvasParams)
      // Canvas and volume are separate VE filters on the same clip, so a video keyframe sets two
      // parameters.
      keyframeInfos[canvasFilterIndex] =
          KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "canvas blend")
      val volumeParams = KeyframePropertiesFormatter.format(video, keyframe, "audio volume filter", gson, null)
      val volumeFilterIndex =
          clipIndexMap.addOrUpdateFilter(0, "video_volume", trackIndex, VEAudioVolumeFilterParam())
      veEditor.setKeyFrameParam(volumeFilterIndex, clipIndex, time, volumeParams)
      keyframeInfos[volumeFilterIndex] =
          KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "video_volume")
    } else {
      val audio = NLESegmentAudio.dynamicCast(keyframe.mainSegment)
      if (audio != null) {
        val volumeParams = KeyframePropertiesFormatter.format(audio, keyframe, "audio volume filter", gson, null)
        // Audio keyframes need both audio indexes. Without them the whole method ends, and mask
        // and filter keyframes of that audio keyframe are skipped.
        val audioClipIndex = clipIndexMap.getAudioClipIndex(getSlotNleId(slot)) ?: return
        val audioTrackIndex = clipIndexMap.getAudioTrackIndex(getSlotNleId(slot)) ?: return
        val volumeFilterIndex =
            clipIndexMap.addOrUpdateFilter(1, "audio volume filter", audioTrackIndex, VEAudioVolumeFilterParam())
        veEditor.setKeyFrameParam(volumeFilterIndex, audioClipIndex, time, volumeParams)
        keyframeInfos[volumeFilterIndex] =
            KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "audio volume filter")
      }
    }
    val mask = keyframe.masks.firstOrNull()
    if (mask != null) {
      val maskSegment = mask.segment
      if (maskSegment != null) {
        val maskParams = KeyframePropertiesFormatter.format(maskSegment, keyframe, "mask_filter", gson, null)
        val resourceFile = maskSegment.effectSDKMask.resourceFile
        if (resourceFile != null) {
          val param = buildMaskParam(mask, resourceFile, maskSegment.toEffectJson())
          val maskFilterIndex = clipIndexMap.addOrUpdateFilter(0, "mask_filter", trackIndex, param)
          veEditor.setKeyFrameParam(maskFilterIndex, clipIndex, time, maskParams)
          keyframeInfos[maskFilterIndex] =
              KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "mask_filter")
        }
      }
    }
    // NLESegmentTextSticker is passed where NLESegmentSticker is expected, so it would also match
    // the sticker cast below. The early return keeps a text keyframe from being written twice.
    val textSticker = NLESegmentTextSticker.dynamicCast(keyframe.mainSegment)
    if (textSticker != null) {
      val stickerParams = KeyframePropertiesFormatter.format(textSticker, keyframe, "sticker_text", gson, null)
      val stickerIndex = clipIndexMap.getStickerIndex(getSlotNleId(slot)) ?: -1
      veEditor.setKeyFrameParam(stickerIndex, -1, time, stickerParams)
      keyframeInfos[stickerIndex] =
          KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "text_sticker")
      return
    }
    // Stickers and text templates share one sticker index space, addressed with clip -1.
    val stickerSegment: NLESegment? = NLESegmentSticker.dynamicCast(keyframe.mainSegment)
        ?: NLESegmentTextTemplate.dynamicCast(keyframe.mainSegment)
    if (stickerSegment != null) {
      val stickerParams = KeyframePropertiesFormatter.format(stickerSegment, keyframe, "sticker_text", gson, null)
      val stickerIndex = clipIndexMap.getStickerIndex(getSlotNleId(slot)) ?: -1
      veEditor.setKeyFrameParam(stickerIndex, -1, time, stickerParams)
      keyframeInfos[stickerIndex] =
          KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "info_sticker")
    }
    if (NLESegmentFilter.dynamicCast(keyframe.mainSegment) != null) {
      // filter slot: the filters are global, not bound to a clip
      for (filter in keyframe.filters) {
        val filterSegment = filter.segment
        val filterParams = KeyframePropertiesFormatter.format(filterSegment, keyframe, "filter", gson, null)
        // A filter without a resource file ends the whole method, so the keyframe's remaining
        // filters are not written.
        val resourceFile = filterSegment.effectSDKFilter.resourceFile ?: return
        val filterIndex = clipIndexMap.addOrUpdateFilter(
            0, "_${slot.uuid}_filter_${filterSegment.filterName}", -1,
            createAmazingFilterParam(resourceFile, filterSegment)
        )
        Log.d("NLE2VEEditor", "addOrUpdateKeyframeSlot:  $filterParams")
        veEditor.setKeyFrameParam(filterIndex, -1, time, filterParams)
        keyframeInfos[filterIndex] =
            KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), filterSegment.filterName)
      }
    } else {
      // clip filters: bound to the slot's clip on its track
      for (filter in keyframe.filters) {
        val filterSegment = filter.segment
        val filterParams = KeyframePropertiesFormatter.format(filterSegment, keyframe, "filter", gson, null)
        val resourceFile = filterSegment.effectSDKFilter.resourceFile ?: return
        val filterName = "_${slot.uuid}_clip_${filterSegment.filterName}"
        val param = VEAmazingFilterParam()
        updateAmazingFilterParam(param, resourceFile, filterSegment.intensity)
        val filterIndex = clipIndexMap.addOrUpdateFilter(0, filterName, trackIndex, param)
        veEditor.setKeyFrameParam(filterIndex, clipIndex, time, filterParams)
        keyframeInfos[filterIndex] =
            KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), filterSegment.filterName)
      }
    }
  }
    private var nleModel: NLEModel? = null


    /**
     * Applies one UPDATE change of a slot in place and returns 200, or -205 when the change cannot
     * be done incrementally, which makes updateStage fall back to a full rebuild. Each segment
     * kind has its own branch. In the video and audio branches, a keyframe change returns early,
     * because the keyframe writes already cover the slot's animated properties.
     */
    private fun updateSlot(
        oriSlot: NLETrackSlot,
        newSlot: NLETrackSlot,
        oriTrack: NLETrack,
        newTrack: NLETrack
    ): Int {
        //目前只支持主片段的变化
        if (NLESegmentTransition.dynamicCast(oriSlot.mainSegment)?.name != NLESegmentTransition.dynamicCast(
                newSlot.mainSegment
            )?.name
        ) {
            Logger.instance.debug(TAG, "转场有变更，无法增量")
            return RESULT_FAILED
        }
        // Set when the clip source was rewritten. It forces transform, volume, audio effect,
        // transition and keep-tone to be resent even if those values look unchanged.
        var renderFlagUpdate = 0
        val beginUpdateTime = System.currentTimeMillis()
        val segment = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
        if (null != segment) {
            val oriSeg = NLESegmentVideo.dynamicCast(oriSlot.mainSegment)
            // Rewind state and reversed path both equal means the source stays; otherwise
            // updateClipParams rewrites it and initialized2 asks updateStage to seek back
            // afterwards.
            if (TextUtils.equals(
                    getReverseVideoPath(segment),
                    getReverseVideoPath(oriSeg)
                ) && segment.rewind == oriSeg.rewind
            ) {
                //no need to clip model
            } else {
                initialized2 = true
                renderFlagUpdate = 1
                updateClipParams(oriSlot, newSlot, newTrack)
            }
            // Moving or resizing the slot, or changing speed, needs a new timeline, and its
            // keyframes are re-laid at the new times.
            if (oriSlot.startTime != newSlot.startTime ||
                oriSlot.endTime != newSlot.endTime ||
                segment.absSpeed != oriSeg.absSpeed
            ) {
                updateVideoSegTimeLine(newTrack, oriSlot, newSlot, segment)
                updateKeyFrame(newTrack, newSlot, oriSlot)
                renderFlagUpdate = 1
            }
            // A trim change alone also resends the timeline.
            if (segment.timeClipStart != NLESegmentVideo.dynamicCast(oriSlot.mainSegment)?.timeClipStart ||
                segment.timeClipEnd != NLESegmentVideo.dynamicCast(oriSlot.mainSegment)?.timeClipEnd
            ) {
                updateVideoSegTimeLine(newTrack, oriSlot, newSlot, segment)
            }
            // A new source file is swapped in place. A negative VE result aborts the incremental
            // update.
            if (segment.resource.resourceFile != NLESegmentVideo.dynamicCast(oriSlot.mainSegment).resource.resourceFile) {
                val result = updateVideoSegSource(newTrack, oriSlot, newSlot, segment)
                if (result < 0) {
                    Logger.instance.debug(TAG, "视频资源变更，无法增量")
                    return RESULT_FAILED
                }
            }
            // The keyframe step runs when either side has keyframes. When updateKeyframes reports
            // changes, the method returns here and skips the remaining property updates.
            val updateKeyframe = if (newSlot.keyframes.isEmpty()) {
                if (oriSlot.keyframes.isEmpty()) {
                    false
                } else {
                    updateVideoTransform(oriSlot, newSlot)
                    updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
                }
            } else {
                updateVideoTransform(oriSlot, newSlot)
                updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
            }
            if (updateKeyframe) {
                return RESULT_SUCCESS
            }
            // The transform is sent only when its inputs changed or the source was rewritten.
            if (hasSlotChanged(newSlot, oriSlot) || renderFlagUpdate != 0) {
                addOrUpdateSlotVideoTransform(newTrack, newSlot, segment)
            } else {
                Logger.instance.debug(
                    TAG,
                    "Transform无变化，无需操作nle addOrUpdateSlotVideoTransform---------"
                )
            }
            // The canvas is compared by style id only.
            if (canvasStyleChanged(segment, oriSeg)) {
                addOrUpdateSlotVideoCanvas(newTrack, newSlot, segment)
            }
            updateVideoSlotChanges(oriSlot, newSlot, segment)
            addOrUpdateSlotVideoParams(newTrack, newSlot, segment)
            if (segment.enableAudio != oriSeg.enableAudio || segment.volume != oriSeg.volume || renderFlagUpdate != 0) {
                addOrUpdateSlotAudioVolume(newTrack, newSlot, segment)
            }
            // The audio changer is compared through its effect JSON, so any change in the
            // serialized form counts.
            if (segment.changerToEffectJson() != oriSeg.changerToEffectJson() || renderFlagUpdate != 0) {
                updateAudioEffect(newTrack, newSlot, segment)
            }
            if (isTransitionChanged(newSlot, oriSlot) || renderFlagUpdate != 0) {
                rebuildSlotTransition(newTrack, newSlot, segment)
            }
            //animation
            updateVideoAnims(oriSlot, newSlot, segment)

            //filter
            updateSlotFilters(oriSlot, newSlot)

            // 音频类型 ， 音频淡入淡出
            if (newTrack.trackType == NLETrackType.VIDEO || newTrack.trackType == NLETrackType.AUDIO) {
                audioSlotHandler.onSlotChanged(oriSlot, newSlot, newTrack)
            }

            if (segment.keepTone != oriSeg.keepTone || renderFlagUpdate != 0) {
                updateKeepTone(newTrack, newSlot)
            }
            val endUpdateTime = System.currentTimeMillis()
            Logger.instance.debug(
                TAG,
                "timeCost video = " + (endUpdateTime - beginUpdateTime) + " ms"
            )
            return RESULT_SUCCESS
        }
        // Audio slots: a new time range rewrites the VE audio track's trim and position. Then come
        // keyframes, volume, changer, slot audio filters, fades and slot filters.
        val audioSegment = NLESegmentAudio.dynamicCast(newSlot.mainSegment)
        if (null != audioSegment) {
            if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime) {
                // The audio track must be mapped; !! throws otherwise.
                val trackIndex = clipIndexMap.getAudioTrackIndex(getSlotNleId(newSlot))!!
                veEditor.updateAudioTrack(
                    trackIndex,
                    TimeConverter.convert(audioSegment.timeClipStart),
                    TimeConverter.convert(audioSegment.timeClipEnd),
                    TimeConverter.convert(newSlot.startTime),
                    TimeConverter.convert(newSlot.endTime),
                    false,
                    true
                )
            }
            val updateKeyframe = if (newSlot.keyframes.isEmpty()) {
                if (oriSlot.keyframes.isEmpty()) {
                    false
                } else {
                    updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
                }
            } else {
                updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
            }
            if (updateKeyframe) {
                return RESULT_SUCCESS
            }
            addOrUpdateSlotAudioVolume(newTrack, newSlot, audioSegment)
            updateAudioEffect(newTrack, newSlot, audioSegment)
            if (newTrack.trackType == NLETrackType.VIDEO || newTrack.trackType == NLETrackType.AUDIO) {
                audioSlotHandler.onSlotChanged(oriSlot, newSlot, newTrack)
            }
            // Fades are resent when either length changed or the slot moved.
            if (audioSegment.fadeInLength != NLESegmentAudio.dynamicCast(oriSlot.mainSegment).fadeInLength ||
                audioSegment.fadeOutLength != NLESegmentAudio.dynamicCast(oriSlot.mainSegment).fadeOutLength ||
                oriSlot.startTime != newSlot.startTime ||
                oriSlot.endTime != newSlot.endTime
            ) {
                updateAudioFade(newTrack, newSlot, audioSegment)
            }
            if (!newSlot.filters.isNullOrEmpty()) {
                newSlot.filters.forEach {
                    addOrUpdateSlotFilter(newSlot, newSlot, it.segment)
                }
            }
            return RESULT_SUCCESS
        }
        // Stickers: a new time range resends time and re-lays keyframes. Then keyframe changes are
        // applied, and finally the full sticker state through updateStickerSlot.
        if (null != NLESegmentSticker.dynamicCast(newSlot.mainSegment)) {
            if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime) {
                val stickerIndex = clipIndexMap.getSlotIndex(getSlotNleId(newSlot)) ?: -1
                if (newSlot.hasStartTime() || newSlot.hasEndTime()) {
                    veEditor.setInfoStickerTime(
                        stickerIndex,
                        TimeConverter.convert(newSlot.startTime),
                        TimeConverter.convert(newSlot.endTime)
                    )
                }
                updateKeyFrame(newTrack, newSlot, oriSlot)
            }
            if (newSlot.keyframes.isEmpty()) {
                if (!oriSlot.keyframes.isEmpty()) {
                    updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
                }
            } else {
                updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
            }
            updateStickerSlot(newSlot, oriSlot)
            return RESULT_SUCCESS
        }
        val textTemplate = NLESegmentTextTemplate.dynamicCast(newSlot.mainSegment)
        if (null != textTemplate) {
            if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime) {
                if (newSlot.hasStartTime() || newSlot.hasEndTime()) {
                    addOrUpdateSlotTextTemplate(newSlot, textTemplate)
                }
                updateKeyFrame(newTrack, newSlot, oriSlot)
            }
            if (newSlot.keyframes.isEmpty()) {
                if (!oriSlot.keyframes.isEmpty()) {
                    updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
                }
            } else {
                updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
            }
            // A different template file cannot be updated in place. Removing the old sticker
            // clears its index, so addOrUpdateSlotTextTemplate below adds a new one.
            if (textTemplate.effectSDKFile.resourceFile != NLESegmentTextTemplate.dynamicCast(
                    oriSlot.mainSegment
                ).effectSDKFile.resourceFile
            ) {
                oriSlot.removeInfoSticker()
            }
            addOrUpdateSlotTextTemplate(newSlot, textTemplate)
            return RESULT_SUCCESS
        }
        // Global effects (extraTrackType EFFECT) and track-bound effects have separate update
        // paths.
        val effect = NLESegmentEffect.dynamicCast(newSlot.mainSegment)
        if (null != effect) {
            // 全局特效
            if (newTrack.extraTrackType == NLETrackType.EFFECT) {
                updateGlobalEffect(oriSlot, newSlot, effect)
            } else {
                addOrUpdateSlotEffect(newTrack, oriSlot, newSlot, effect)
            }
            return RESULT_SUCCESS
        }
        // Filter slots: addOrUpdateSlotFilter runs once more unconditionally after the checks
        // below, so a range or name change sends the filter twice.
        val filter = NLESegmentFilter.dynamicCast(newSlot.mainSegment)
        if (null != filter) {
            if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime) {
                addOrUpdateSlotFilter(newSlot, oriSlot, filter)
                updateKeyFrame(newTrack, newSlot, oriSlot)
            }
            val oriFilter = NLESegmentFilter.dynamicCast(oriSlot.mainSegment)
            val newFilter = NLESegmentFilter.dynamicCast(newSlot.mainSegment)
            if (oriFilter.filterName != newFilter.filterName ||
                newSlot.filters.size != oriSlot.filters.size
            ) {
                addOrUpdateSlotFilter(newSlot, oriSlot, filter)
                updateKeyFrame(newTrack, newSlot, oriSlot)
            }
            addOrUpdateSlotFilter(newSlot, oriSlot, filter)
            updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
            return RESULT_SUCCESS
        }
        return RESULT_FAILED
    }

    // 更新音频类型
    private fun updateAudioEffect(
        track: NLETrack,
        slot: NLETrackSlot,
        audioSegment: NLESegmentAudio
    ) {
        // Parses the segment's audio changer JSON into a VEAudioEffectBean and sends it as the
        // clip's "audio effect" filter. Video slots use their video clip and track (media type 0);
        // music uses its audio track (media type 1). Gson gives null for null or empty input, and
        // then nothing is sent.
        val audioEffectJson = audioSegment.changerToEffectJson()
        val audioEffectBean = gson.fromJson(
            audioEffectJson,
            VEAudioEffectBean::class.java
        )
        if (audioEffectBean != null) {
            val param = VEAudioEffectFilterParam()
            param.audioEffectBean = audioEffectBean
            val result: Int
            // A video segment is also an audio segment, so the runtime type picks the branch.
            if (audioSegment is NLESegmentVideo) {
                val clipIndex = clipIndexMap.getVideoClipIndex(getSlotNleId(slot))
                    ?: return
                val trackIndex = clipIndexMap.getVideoTrackIndex(
                    getSlotNleId(slot)
                ) ?: return
                val filterIndex = clipIndexMap.addFilter(
                    /*media type*/ 0,
                    "audio effect",
                    trackIndex,
                    param
                )
                result = veEditor.updateTrackClipFilter(clipIndex, filterIndex, param)
            } else { //music
                val clipIndex = clipIndexMap.getMainTrackIndex(
                    getSlotNleId(slot)
                ) ?: return
                val trackIndex = clipIndexMap.getAudioTrackIndex(
                    getSlotNleId(slot)
                ) ?: return
                val filterIndex = clipIndexMap.addFilter(
                    /*media type*/ 1,
                    "audio effect",
                    trackIndex, param
                )
                result = veEditor.updateTrackClipFilter(clipIndex, filterIndex, param)
            }
            if (result != 0) {
                Logger.instance.logFatal(
                    NLEPlaybackException(
                        "addOrUpdateSlotAudioType error from ve : $result"
                    )
                )
            }
        }
    }

    /**
     * Sends fade-in and fade-out lengths as the "audio fading" filter on the slot's audio track.
     * It is skipped silently when either index is unmapped.
     */
    private fun updateAudioFade(
        track: NLETrack,
        slot: NLETrackSlot,
        segmentAudio: NLESegmentAudio
    ) {
        val param = VEAudioFadeFilterParam()
        param.fadeInLength = TimeConverter.convert(segmentAudio.fadeInLength)
        param.fadeOutLength = TimeConverter.convert(segmentAudio.fadeOutLength)
        val clipIndex = clipIndexMap.getMainTrackIndex(
            getSlotNleId(slot)
        )
        if (clipIndex != null) {
            val trackIndex = clipIndexMap.getAudioTrackIndex(
                getSlotNleId(slot)
            )
            if (trackIndex != null) {
                val filterIndex = clipIndexMap.addFilter(
                    /*media type*/
                    1, "audio fading",
                    trackIndex,
                    param
                )
                val ret = veEditor.updateTrackClipFilter(clipIndex, filterIndex, param)
                Logger.instance.debug(
                    TAG,
                    "addOrUpdateSlotAudioFadeLength, trackIndex:$trackIndex clipIndex:$clipIndex  filterIndex:$filterIndex  Ret: $ret"
                )
                if (ret != 0) {
                    Logger.instance.logFatal(
                        NLEPlaybackException(
                            "addOrUpdateSlotAudioFadeLength error from ve : $ret"
                        )
                    )
                }
            }
        }
    }


    /**
     * Adds every slot of a newly added track. Pass one creates clips and stickers, so indexes
     * exist. Pass two resends video properties. Then the track's video effects are applied. The
     * first negative result is returned.
     */
    private fun updateTrackSlots(track: NLETrack): Int {
        for (slot in track.sortedSlots) {
            val result = addSegment(track, slot)
            if (result < 0) {
                return result
            }
            updateKeepTone(track, slot)
        }
        // updateVideoSegment always returns 0, so this loop never stops early.
        for (slot in track.sortedSlots) {
            val result = updateVideoSegment(track, slot)
            if (result < 0) {
                return result
            }
        }
        for (slot in track.videoEffects ?: listOf()) {
            val effect = NLESegmentEffect.dynamicCast(slot.mainSegment)
            addOrUpdateSlotEffect(
                track,
                null,
                slot,
                effect
            )
        }
        return RESULT_SUCCESS
    }

    /**
     * Deletes a removed track's content from VE slot by slot, then its video effects. The first
     * negative delete result stops it.
     */
    private fun updateTrackEffects(track: NLETrack): Int {
        for (slot in track.sortedSlots) {
            val result = incrementSlotDelete(slot, track)
            if (result < 0) {
                return result
            }
        }
        for (slot in track.videoEffects) {
            removeSlotEffect(track, slot)
        }
        return RESULT_SUCCESS
    }
    private var flag = false

    /**
     * Sends a slot's volume. Video clips use the "video_volume" filter on their video track and
     * audio slots the "audio volume filter" on their audio track. Either path ends quietly when
     * the slot is unmapped.
     */
    private fun addOrUpdateSlotAudioVolume(
        track: NLETrack,
        slot: NLETrackSlot,
        audio: NLESegmentAudio
    ) {
        val param = VEAudioVolumeFilterParam()
        val isMainTrack = audio is NLESegmentVideo
        // Muted video clips send 0. Example: enableAudio false with volume 0.8 sends 0.0, while
        // enableAudio true sends 0.8.
        param.volume =
            if (isMainTrack) {
                val mainTrack = audio as NLESegmentVideo
                if (mainTrack.enableAudio) mainTrack.volume else 0f
            } else audio.volume
        val ret = if (isMainTrack) {
            // 如果是视频片段
            val videoClipIndex =
                clipIndexMap.getVideoClipIndex(getSlotNleId(slot)) ?: return

            val trackIndex =
                clipIndexMap.getVideoTrackIndex(getSlotNleId(slot)) ?: return

            val filterIndex = clipIndexMap.addFilter(
                0,
                "video_volume",
                trackIndex,
                param
            )
            veEditor.updateTrackClipFilter(videoClipIndex, filterIndex, param)
            Logger.debug(
                "NLE2VEEditor",
                "addOrUpdateSlotAudioVolume, volume: ${audio.volume}  clipIndex:$videoClipIndex"
            )
        } else {
            // 如果是音频片段
            val clipIndex =
                clipIndexMap.getMainTrackIndex(getSlotNleId(slot)) ?: return

            val trackIndex =
                clipIndexMap.getAudioTrackIndex(getSlotNleId(slot)) ?: return

            val filterIndex = clipIndexMap.addFilter(
                1,
                "audio volume filter",
                trackIndex,
                param
            )
            veEditor.updateTrackClipFilter(clipIndex, filterIndex, param)
            Logger.debug(
                "NLE2VEEditor",
                "addOrUpdateSlotAudioVolume, volume: " + audio.volume + "  trackIndex:" + trackIndex + " clipIndex:" + clipIndex +
                        "  filterIndex:" + filterIndex
            )
        }
        Logger.debug(
            "NLE2VEEditor",
            "addOrUpdateSlotAudioVolume, Ret: $ret"
        )
    }

    /**
     * Applies one track UPDATE. A track volume change resends all slot volumes. Then slot changes
     * are diffed and applied in a fixed order: reorder, deletes, adds, updates. Finally the
     * track's effect slots are updated. Deletes run before adds, so freed clip positions are
     * shifted before new ones are inserted. It returns the first negative step result, or 200.
     */
    private fun updateTrackSlots(oriTrack: NLETrack, newTrack: NLETrack): Int {
        // Volumes differing by 0.00001 or less count as equal.
        if (Math.abs(oriTrack.volume - newTrack.volume) > 0.00001) {
            var slot: NLETrackSlot
            for (sl in newTrack.sortedSlots) {
                slot = sl
                val audioSeg = NLESegmentAudio.dynamicCast(slot.mainSegment)
                if (audioSeg != null) {
                    addOrUpdateSlotAudioVolume(newTrack, slot, audioSeg)
                }
            }
        }
        val logOriSlots = mutableListOf<NLETrackSlot>()
        for (oSlot in oriTrack.sortedSlots) {
            logOriSlots.add(oSlot)
        }
        val logNewSlots = mutableListOf<NLETrackSlot>()
        for (nSlot in newTrack.sortedSlots) {
            logNewSlots.add(nSlot)
        }
        // 轨道变更
        val changedSlots = diffNodes(logNewSlots, logOriSlots)

        if (changedSlots.isEmpty()) {
            Logger.debug("NLE2VEEditor", "no slot change ")
        }
        // 是否是主video轨
        if (newTrack.mainTrack && hasSlotIndexChanged(oriTrack, newTrack, changedSlots.toMutableList())) {
            // Runs only on the main track, and only when the diff holds nothing but updates and at
            // least one slot changed its position (see hasSlotIndexChanged).
            moveMainTrackSlot(oriTrack, newTrack)
        }
        // 轨道内片段删除
        for (nodeChangeInfo in changedSlots.filter { it.changeType == NodeChangeType.CHANGE_TYPE_DELETE }) {
            Logger.debug("NLE2VEEditor", "NLETrackSlot变更类型: ${nodeChangeInfo.changeType}")
            val sl = NLETrackSlot.dynamicCast(nodeChangeInfo.oriNode)
            if (sl != null) {
                Logger.debug("NLE2VEEditor", "NLETrackSlot删除, oriSlot: $sl")
                val ret = incrementSlotDelete(sl, oriTrack)
                if (ret < 0) {
                    return ret
                }
            }
        }
        // 轨道内片段新增
        for (nodeChangeInfo in changedSlots.filter { it.changeType == NodeChangeType.CHANGE_TYPE_ADD }) {
            Logger.debug("NLE2VEEditor", "NLETrackSlot变更类型: ${nodeChangeInfo.changeType}")
            val newSlot = NLETrackSlot.dynamicCast(nodeChangeInfo.newNode)
            if (newSlot != null) {
                // The new slot's video properties and timeline are resent before the add result is
                // checked, so a failed add still goes through them.
                val ret = addSegment(newTrack, newSlot)
                updateVideoSegment(newTrack, newSlot)
                val videoSegment = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
                if (videoSegment != null) {
                    updateVideoSegTimeLine(
                        newTrack,
                        newSlot,
                        newSlot,
                        videoSegment
                    )
                }
                if (ret < 0) {
                    return ret
                }
            }
        }
        // 轨道内片段修改
        for (nodeChangeInfo in changedSlots.filter { it.changeType == NodeChangeType.CHANGE_TYPE_UPDATE }) {
            Logger.debug("NLE2VEEditor", "NLETrackSlot变更类型: ${nodeChangeInfo.changeType}")
            val oriSlot = NLETrackSlot.dynamicCast(nodeChangeInfo.oriNode)
            if (oriSlot != null) {
                val newSlot = NLETrackSlot.dynamicCast(nodeChangeInfo.newNode)
                if (newSlot != null) {
                    // A transform change is followed by an extra timeline send for video slots,
                    // whatever updateSlot returned.
                    val ret = updateSlot(oriSlot, newSlot, oriTrack, newTrack)
                    if (hasSlotChanged(newSlot, oriSlot)) {
                        val videoSegment = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
                        if (videoSegment != null) {
                            updateVideoSegTimeLine(newTrack, oriSlot, newSlot, videoSegment)
                        }
                    }
                    if (ret < 0) {
                        return ret
                    }
                }
            }
        }
        // Effect slots are diffed separately from the track's main slots.
        updateSlotEffects(oriTrack, newTrack)
        return 200
    }

    /**
     * Routes one filter segment. Composer filters only have their parameters gathered, and nothing
     * is sent (see the comment inside). Filter slots go to the global-filter overload. Any other
     * slot gets a clip-bound amazing filter keyed "_uuid_clip_name" on its video track.
     */
    private fun addOrUpdateSlotFilter(slot: NLETrackSlot, newSlot: NLETrackSlot, segment: NLESegmentFilter) {
        val composerFilter = NLESegmentComposerFilter.dynamicCast(slot.mainSegment)
        if (composerFilter != null) {
            // 组合滤镜只整理参数，不下发到 VE
            val path = composerFilter.effectSDKFilter?.resourceFile
            val tags = if (composerFilter.effectTags.isNullOrEmpty()) {
                Array(1) { "" }
            } else {
                composerFilter.effectTags.toTypedArray()
            }
            // Only the first key/value pair fits in these one-element arrays.
            val keys = Array(1) { "" }
            val values = FloatArray(1)
            composerFilter.effectNodeKeyValuePairs.forEachIndexed { index, pair ->
                if (index < 1) {
                    keys[index] = pair.first
                    values[index] = pair.second
                }
            }
            return
        }
        val filterSegment = NLESegmentFilter.dynamicCast(slot.mainSegment)
        if (filterSegment != null) {
            // HDR and LENS_HDR filter names are not sent as global filters.
            if (segment.filterName != NLEFilterName.getHDR() && segment.filterName != NLEFilterName.getLENS_HDR()) {
                addOrUpdateSlotFilter(filterSegment, slot)
            }
            return
        }
        val path = segment.effectSDKFilter.resourceFile ?: return
        val param = VEAmazingFilterParam()
        updateAmazingFilterParam(param, path, segment.intensity)
        Logger.debug("NLE2VEEditor", "addOrUpdateSlotFilter, Path: $path")
        // A missing clip index is logged and -1 is passed on. A missing track index ends the
        // method before anything is sent.
        val clipIndex = clipIndexMap.getVideoClipIndex(getSlotNleId(slot)) ?: run {
            Logger.logFatal(NLEPlaybackException("addOrUpdateSlotFilter clipIndex  error is null : \$"))
            -1
        }
        val trackIndex = clipIndexMap.getVideoTrackIndex(getSlotNleId(slot)) ?: return
        val filterIndex = clipIndexMap.addFilter(
            0,
            "_" + slot.uuid + "_clip_" + segment.filterName,
            trackIndex,
            param
        )
        val ret = veEditor.updateTrackClipFilter(clipIndex, filterIndex, param)
        Logger.debug(
            "NLE2VEEditor",
            "addOrUpdateSlotFilter trackIndex: $trackIndex clipIndex: $clipIndex filterIndex: $filterIndex Ret: $ret"
        )
        if (ret != 0) {
            Logger.logFatal(
                NLEPlaybackException("addOrUpdateSlotFilter VEAmazingFilterParam error from ve : $ret")
            )
        }
    }

    /**
     * Blanks the old slot's clip filters first, then sends each filter of the new slot.
     */
    private fun updateSlotFilters(oriSlot: NLETrackSlot, newSlot: NLETrackSlot) {
        if (oriSlot.filters != null && oriSlot.filters.isNotEmpty()) {
            oriSlot.removeSlotFilters()
        }
        if (newSlot.filters != null && newSlot.filters.isNotEmpty()) {
            for (mineFilter in newSlot.filters) {
                addOrUpdateSlotFilter(
                    newSlot,
                    newSlot,
                    mineFilter.segment
                )
            }
        }
    }

    /**
     * Adds an info sticker, with its text list when there is one, unless an index is already
     * recorded. It then applies animation and placement. A newly added sticker's layer is set to
     * its own index; updateInfoSticker later sets the slot's layer.
     */
    private fun addOrUpdateSlotInfoSticker(
        newSlot: NLETrackSlot,
        oriSlot: NLETrackSlot?,
        infoSegment: NLESegmentInfoSticker
    ) {
        val effectNode = infoSegment.effectSDKFile
        val path = effectNode.resourceFile ?: return
        val textArray = infoSegment.infoStringList.toTypedArray()
        var index = clipIndexMap.getSlotIndex(getSlotNleId(newSlot)) ?: -1
        if (index < 0) {
            index =
                if (textArray.isNotEmpty()) veEditor.addInfoSticker(path, textArray) else veEditor.addInfoSticker(
                    path,
                    null
                )
            veEditor.setInfoStickerLayer(index, index)
        }
        Logger.debug("NLE2VEEditor", "addOrUpdateSlotInfoSticker Ret: $index")
        // A negative index is reported and the method continues; updateInfoSticker then sends
        // nothing.
        if (index < 0) {
            Logger.logFatal(
                NLEPlaybackException(
                    "addOrUpdateSlotInfoSticker error from ve : $index"
                )
            )
        }
        val sticker = NLESegmentSticker.dynamicCast(oriSlot?.mainSegment)
        if (infoSegment.animation != null) {
            if (infoSegment.animation.inAnim != null || infoSegment.animation.outAnim != null) {
                updateStickerAnimation(infoSegment, index)
            } else if (sticker != null && sticker.animation != null) {
                applyStickerAnimation(sticker, oriSlot?.let { clipIndexMap.getSlotIndex(getSlotNleId(it)) } ?: -1)
            }
        }
        updateInfoSticker(index, newSlot, oriSlot, infoSegment)
    }


    /**
     * Diffs the video effect slots of the old and new track. Deletes run against the old track,
     * and adds and updates against the new one, so removal uses the old overlap data.
     */
    private fun updateSlotEffects(track: NLETrack, track1: NLETrack) {
        Logger.debug("NLE2VEEditor", "incrementUpdateSlotSlotEffect >>>")
        var oriSlot: NLETrackSlot
        val logOriSlots: MutableList<NLETrackSlot> = ArrayList<NLETrackSlot>()
        for (osl in track.videoEffects) {
            oriSlot = osl
            logOriSlots.add(oriSlot)
        }
        var newSlot: NLETrackSlot
        val logNewSlots: MutableList<NLETrackSlot> = ArrayList<NLETrackSlot>()
        for (nsl in track1.videoEffects) {
            newSlot = nsl
            logNewSlots.add(newSlot)
        }
        // 轨道变更
        val nodeChangeInfoList = diffNodes(logNewSlots, logOriSlots)
        if (nodeChangeInfoList.isEmpty() || nodeChangeInfoList.size < 1) {
            Logger.debug("NLE2VEEditor", "no effect slot change ")
        }
        for (nodeChangeInfo in nodeChangeInfoList.filter { changeInfo ->
            changeInfo.changeType == NodeChangeType.CHANGE_TYPE_DELETE
        }) {
            oriSlot = NLETrackSlot.dynamicCast(nodeChangeInfo.oriNode)
            Logger.debug("NLE2VEEditor", "incrementUpdataSlotSlotEffect CHANGE_TYPE_DELETE")
            removeSlotEffect(track, oriSlot)
        }

        // 轨道内片段新增
        for (nodeChangeInfo in nodeChangeInfoList.filter { changeInfo ->
            changeInfo.changeType == NodeChangeType.CHANGE_TYPE_ADD
        }) {
            newSlot = NLETrackSlot.dynamicCast(nodeChangeInfo.newNode)
            val oldSlot = NLETrackSlot.dynamicCast(nodeChangeInfo.oriNode)
            val effect = NLESegmentEffect.dynamicCast(newSlot.mainSegment)
            addOrUpdateSlotEffect(track1, null, newSlot, effect)
            Logger.debug("NLE2VEEditor", "incrementUpdataSlotSlotEffect CHANGE_TYPE_ADD")
        }
        for (nodeChangeInfo in nodeChangeInfoList.filter { changeInfo ->
            changeInfo.changeType == NodeChangeType.CHANGE_TYPE_UPDATE
        }) {
            oriSlot = NLETrackSlot.dynamicCast(nodeChangeInfo.oriNode)
            newSlot = NLETrackSlot.dynamicCast(nodeChangeInfo.newNode)
            val effect = NLESegmentEffect.dynamicCast(newSlot.mainSegment)
            Logger.debug("NLE2VEEditor", "incrementUpdataSlotSlotEffect CHANGE_TYPE_UPDATE")
            updateTrackEffect(track1, oriSlot, newSlot, effect)
        }
    }
    private var released = false
    private var lastNleModel: NLEModel? = null

    /**
     * Updates the text sticker at its recorded index, or adds one. Any animation on the new
     * segment is resent. When the new segment has none but the old one had, the old animation is
     * cleared at the old slot's index.
     */
    private fun addOrUpdateSlotTextSticker(slot: NLETrackSlot, oriSlot: NLETrackSlot?, textSticker: NLESegmentTextSticker) {
        val stickerJson = textSticker.toEffectJson()
        stickerJson ?: return
        var index = clipIndexMap.getStickerIndex(getSlotNleId(slot)) ?: -1
        // An index of 0 or more means VE already holds the sticker, so its JSON is updated in
        // place.
        if (index >= 0) {
            Logger.debug(
                TAG,
                "addOrUpdateSlotTextSticker update StickerIndex: $index"
            )
            veEditor.updateTextSticker(index, stickerJson)
        } else {
            Logger.debug(
                TAG,
                "addOrUpdateSlotTextSticker add StickerIndex: ${clipIndexMap.getStickerIndex(getSlotNleId(slot))}"
            )
            index = veEditor.addTextSticker(stickerJson)
        }
        val oriVideo = NLESegmentSticker.dynamicCast(oriSlot?.mainSegment)
        if (textSticker.animation != null) {
            updateStickerAnimation(textSticker, index)
        } else if (textSticker.animation == null && oriVideo != null && oriVideo.animation != null) {
            applyStickerAnimation(oriVideo, oriSlot?.let { clipIndexMap.getStickerIndex(getSlotNleId(it)) } ?: -1)
        }
        updateInfoSticker(index, slot, oriSlot, textSticker)
    }

    /**
     * Applies video animation changes of a slot on its canvas blend filter. Deleted animations are
     * sent as null, which writes an empty path and zero times.
     */
    private fun updateVideoAnims(oriSlot: NLETrackSlot, newSlot: NLETrackSlot, video: NLESegmentVideo) {
        val changeVideoAnims = diffNodes(newSlot.videoAnims, oriSlot.videoAnims)
        if (changeVideoAnims.isEmpty()) {
            Logger.debug(TAG, "no changeVideoAnims change ")
        }
        for (changeVideoAnim in changeVideoAnims) {
            // diffNodes puts the original node in newNode for deletions, so this cast succeeds for
            // deletes as well.
            NLEVideoAnimation.dynamicCast(changeVideoAnim.newNode) ?: continue
            val animation = if(changeVideoAnim.changeType == NodeChangeType.CHANGE_TYPE_DELETE) {
                null
            }else {
                NLEVideoAnimation.dynamicCast(changeVideoAnim.newNode)
            }
            // Indexes come from the old slot; both versions share the slot id.
            addOrUpdateSlotVideoAnimation(animation, oriSlot)
        }
    }

    /**
     * Sends text template parameters at the recorded sticker index. When none is recorded, it
     * first adds the template with its font list. The index is stored only when it is 0 or more.
     */
    private fun addOrUpdateSlotTextTemplate(slot: NLETrackSlot, segment: NLESegmentTextTemplate) {
        val effectFilePath = segment.effectSDKFile.resourceFile ?: return
        var params = getTextTemplateInfo(slot, segment)
        var index = clipIndexMap.getStickerIndex(getSlotNleId(slot)) ?: -1
        if (index >= 0) {
            veEditor.setInfoStickerTemplateParams(index, params)
            Logger.debug(
                TAG,
                "addOrUpdateSlotTextTemplate update StickerIndex: $index"
            )
        } else {
            val dependentResourcesStr = toDependResourceJson(segment)
            index = veEditor.addInfoStickerTemplate(effectFilePath, dependentResourcesStr)
            veEditor.setInfoStickerTemplateParams(index, params)
            Logger.debug(
                TAG,
                "addOrUpdateSlotTextTemplate add StickerIndex: ${clipIndexMap.getStickerIndex(getSlotNleId(slot))}"
            )
        }
        if (index >= 0) {
            clipIndexMap.setStickerIndex(getSlotNleId(slot), index)
        } else {
            return
        }
    }

    /**
     * Diffs the keyframes of the old and new slot and applies them in KeyframeChangeComparator
     * order. It returns false when nothing changed and true after applying changes. A keyframe
     * whose time moved is removed at the old time before being written at the new one.
     */
    private fun updateKeyframes(
        oriTrack: NLETrack,
        newTrack: NLETrack,
        oriSlot: NLETrackSlot,
        newSlot: NLETrackSlot,
    ): Boolean {
        val newSheets = java.util.ArrayList<NLETrackSlot>()
        val oriSheets = java.util.ArrayList<NLETrackSlot>()
        val keyframeSheets: List<NLETrackSlot> = oriSlot.keyframes
        oriSheets.addAll(keyframeSheets)
        val newKeyframeSheets: List<NLETrackSlot> = newSlot.keyframes
        newSheets.addAll(newKeyframeSheets)
        // Sorting puts every removal before any write, so a keyframe re-added at the same time is
        // not removed afterwards.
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
                    oriSlot.removeKeyFrames(keyframe)
                    // The last keyframe is gone: reapply the slot's plain properties
                    if (newSheets.isEmpty()) {
                        // With no keyframes left, the slot's plain values are sent again, type by
                        // type, so VE no longer holds the last animated value.
                        val video = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
                        if (video != null) {
                            rebuildVideoSlot(newTrack, newSlot, video)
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
                        // The test looks at the deleted keyframe's filters and masks, that is at
                        // what the keyframes animated.
                        if (keyframe.filters.isNotEmpty()) {
                            updateSlotFilters(oriSlot, newSlot)
                        }
                        val masks = keyframe.masks
                        if (masks.isNotEmpty()) {
                            val video = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
                            rebuildSlotMask(oriSlot, newSlot, video)
                        }
                        val filter = NLESegmentFilter.dynamicCast(newSlot.mainSegment)
                        if (filter != null) {
                            updateGlobalFilter(filter, newSlot)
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
                    // Only a moved keyframe needs removal first; at the same time,
                    // setKeyFrameParam overwrites it.
                    if (oriKeyframe.startTime != keyframe.startTime) {
                        oriSlot.removeKeyFrames(oriKeyframe)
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
     * Sends one video animation on the slot's canvas blend filter. A null animation sends an empty
     * path with times 0. Unmapped clip or track indexes make it return without sending.
     */
    private fun addOrUpdateSlotVideoAnimation(animation: NLEVideoAnimation?, slot: NLETrackSlot) {
        var animationPath: String = animation?.segment?.effectSDKVideoAnimation?.resourceFile ?: ""
        var videoParam = VEVideoTransformFilterParam()
        videoParam.animPath = animationPath
        videoParam.animStartTime =
            if (animation != null) TimeConverter.convert(animation.startTime) else 0
        videoParam.animEndTime =
            if (animation != null) TimeConverter.convert(animation.endTime) else 0
        videoParam.transformType = VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_ANIMATION.ordinal
        var clipIndex = slot?.let { clipIndexMap.getVideoClipIndex(getSlotNleId(it)) } ?: null
        if (clipIndex != null) {
            val videoTrackIndex = slot.let { clipIndexMap.getVideoTrackIndex(getSlotNleId(it)) } ?: null
            if (videoTrackIndex != null) {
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
     * Incremental update of the whole model: deleted tracks, then updated tracks, then added
     * tracks, then the canvas ratio. It returns 0 on success and the first negative step result
     * otherwise, which sends updateStage to a full rebuild.
     */
    private fun updateTracks(currentModel: NLEModel, lastModel: NLEModel): Int {
        // Equal model ids are treated as no change at all.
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

        // Tracks that lose slots or video effects are processed first, so their VE clips and
        // tracks are gone before other tracks add theirs.
        val updateNodes = changes.filter { it.changeType == NodeChangeType.CHANGE_TYPE_UPDATE }.sortedWith { info, nodeChangeInfo ->
            if (hasDeletedSlot(info)) {
                -1
            } else if (hasDeletedSlot(nodeChangeInfo)) {
                1
            } else if (hasDeletedVideoEffect(info)) {
                -1
            } else if (hasDeletedVideoEffect(nodeChangeInfo)) {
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
        for (c in addNodes) {
            val track = NLETrack.dynamicCast(c.newNode) ?: continue
            Logger.debug(TAG, "NLETrack增加, newTrack: ${track}")
            ret = updateTrackSlots(track)
            if (ret < 0) {
                return ret
            }
        }

        // The canvas resolution is resent only when the ratio changed.
        if (currentModel.canvasRatio != lastModel.canvasRatio) {
            updateCanvasResolution(currentModel)
        }
        return 0
    }

    /**
     * Sends a main-track clip's canvas background: a color, an image, or a blur of the video frame
     * with a radius. An unknown type is reported, and the param still goes out with the fields set
     * so far. No style means nothing is sent.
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
        if (!suc) {
            Logger.logFatal(Exception("not support this canvas type"))
        }
        val ret: Int
        // Both the clip and the track must be mapped; otherwise the canvas is silently not sent.
        val clipIndex = slot?.let { clipIndexMap.getVideoClipIndex(getSlotNleId(it)) } ?: null
        if (clipIndex != null) {
            val videoTrackIndex = slot.let { clipIndexMap.getVideoTrackIndex(getSlotNleId(it)) } ?: null
            if (videoTrackIndex != null) {
                val filterIndex = clipIndexMap.addFilter(0, "video_canvas", videoTrackIndex, param)
                ret = veEditor.updateTrackClipFilter(clipIndex, filterIndex, param)
                Logger.debug(
                    TAG,
                    "addOrUpdateSlotVideoCanvas, Ret: $ret"
                )
                if (ret != 0) {
                    Logger.logFatal(
                        NLEPlaybackException("addOrUpdateSlotVideoCanvas error from ve : $ret")
                    )
                }
            }
        }
    }

    /**
     * Sends global filters for a filter slot. When the segment has no resource but the slot has
     * filters, each slot filter gets its own key on track -1 and the slot's time range. Otherwise
     * the segment's own file is keyed "_uuid_filter_name" and timed from 0 to the model's
     * maxTargetEnd. An empty file path sends nothing.
     */
    private fun addOrUpdateSlotFilter(filter : NLESegmentFilter, slot : NLETrackSlot) {
        var filterFile = filter.effectSDKFilter?.resourceFile
        if (null == filterFile) {
            filterFile = ""
        }
        // 特效存在filter之中。需遍历添加特效到 filter 并设置时间范围
        val filterSize = if (slot.filters == null) 0 else slot.filters.size
        if (filter.effectSDKFilter == null && filterSize > 0) { // 轨道上无 filter，有effect
            if (slot.filters != null) {
                for (nleFilter : NLEFilter in slot.filters) {
                    val filterSegment = nleFilter.segment
                    filterFile = filterSegment.effectSDKFilter.resourceFile
                    val veAmazingFilterParam =  createAmazingFilterParam(filterFile, filterSegment)

                    val filterKey = "_${slot.uuid}_filter_${filterSegment.filterName}"
                    val filterIndex = clipIndexMap.addFilter(0, filterKey, -1, veAmazingFilterParam)

                    val ret = veEditor.updateTrackFilterParam(filterIndex, veAmazingFilterParam)
                    // Slot times are converted with toFrame for the filter time range.
                    val startTime = TimeConverter.toFrame(slot.startTime)
                    val endTime = TimeConverter.toFrame(slot.endTime)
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
            val filterIndex = clipIndexMap.addFilter(0, filterKey, -1, veAmazingFilterParam)

            val ret = veEditor.updateTrackFilterParam(filterIndex, veAmazingFilterParam)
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
            // The eight crop values are passed in the order the VE crop param is filled here:
            // xLeft, yUpper, xRightUpper, yRightUpper, xLeftLower, yLeftLower, xRight, yLower.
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

        // An unmapped clip or track skips the send; the log line above has already run.
        val videoClipIndex = clipIndexMap.getVideoClipIndex(slot.nleId) ?: return
        val videoTrackIndex = clipIndexMap.getVideoTrackIndex(slot.nleId) ?: return
        val filterIndex = clipIndexMap.addFilter(0, " video_crop", videoTrackIndex, veVideoCropFilterParam)
        val ret = veEditor.updateTrackClipFilter(videoClipIndex, filterIndex, veVideoCropFilterParam)

        Logger.debug("NLE2VEEditor", "addOrUpdateSlotVideoCrop: clipIndex:$videoClipIndex, filterIndex:$filterIndex")
        Logger.debug("NLE2VEEditor", "addOrUpdateSlotVideoCrop Ret: $ret, trackIndex: ${clipIndexMap.getVideoTrackIndex(slot.nleId)}")
        if (ret != 0) {
            Logger.logFatal(NLEPlaybackException("addOrUpdateSlotVideoCrop error from ve : $ret"))
        }
    }

    /**
     * Null means "not changed". Kotlin's String?.equals treats two nulls as equal. Example: "a"
     * against null gives true, null against null gives false.
     */
    private fun isBlendFileChanged(oriSlot: NLETrackSlot?, newSlot: NLETrackSlot): Boolean {
        if (oriSlot == null) return false

        val newFile = (NLESegmentVideo.dynamicCast(newSlot.mainSegment))?.blendFile?.resourceFile
        val oriFile = (NLESegmentVideo.dynamicCast(oriSlot.mainSegment))?.blendFile?.resourceFile

        return !newFile.equals(oriFile)
    }

    /**
     * Sends the slot's mask filter. When the old slot had masks and the new one has none, a param
     * with empty path and param is sent under the same "mask_filter" key to clear it. Otherwise
     * each mask with a resource file is sent under that key, so with several masks the last one
     * written stays.
     */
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
            // The track must be mapped (!! throws). The clip falls back to position 0.
            val videoTrackIndex = clipIndexMap.getVideoTrackIndex(newSlot.nleId)!!
            val filterIndex = clipIndexMap.addFilter(0, "mask_filter", videoTrackIndex, veAmazingFilterParam)
            val clipIndex = clipIndexMap.getVideoClipIndex(newSlot.nleId) ?: 0
            veEditor.updateTrackClipFilter(clipIndex, filterIndex, veAmazingFilterParam)
            return
        }

        newSlot.masks?.forEach {
            val segmentMask = NLESegmentMask.dynamicCast(it.segment)
            segmentMask?.let { mask ->
                mask.effectSDKMask.run {
                    resourceFile?.let { value ->
                        val param = mask.toEffectJson()
                        Logger.debug("NLE2VEEditor", "addOrUpdateSlotVideoMask resourceFile: $value param: $param")
                        val veAmazingFilterParam = buildMaskParam(it, value, param)
                        val videoTrackIndex = clipIndexMap.getVideoTrackIndex(newSlot.nleId)!!
                        val filterIndex = clipIndexMap.addFilter(0, "mask_filter", videoTrackIndex, veAmazingFilterParam)
                        val clipIndex = clipIndexMap.getVideoClipIndex(newSlot.nleId) ?: 0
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
        // True only when the diff holds nothing but updates and at least one updated slot sits at
        // a different index in the new track.
        var changedSlotCount = 0
        changeSlots.forEach {
            val tempOriSlot = NLETrackSlot.dynamicCast(it.oriNode) ?: return@forEach
            val tempNewSlot = NLETrackSlot.dynamicCast(it.newNode) ?: return@forEach
            // The return inside forEach leaves the whole method, since forEach is inline. Any add
            // or delete rules out a pure reorder, and moveMainTrackSlot is not attempted.
            when (it.changeType) {
                NodeChangeType.CHANGE_TYPE_ADD -> {
                    return false
                }
                NodeChangeType.CHANGE_TYPE_DELETE -> {
                    return false
                }
                NodeChangeType.CHANGE_TYPE_UPDATE -> {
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

    /**
     * Builds the canvas blend transform for a video clip from the slot's raw matrix: translation,
     * scale fitted to the canvas, rotation, mirror, blend file and alpha. It sends the result on
     * the clip's "canvas blend" filter. Without a matrix, or without currentModel, the param goes
     * out with only the fields filled so far.
     */
    private fun addOrUpdateSlotVideoTransform(track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo) {
        // rotation
        val mirror: Int
        val rotation: Float

        // Mirroring on both axes equals a 180° turn, so it is sent as rotation plus 180 with no
        // mirror. Example: rotation 270 with both mirrors sends degree 90 and mirror 0; mirror_X
        // alone sends 270 and mirror 1.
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
            // The width/height ratio of the source is narrowed by the crop box. Example: 1920x1080
            // with crop width 0.5 and height 1.0 gives about 0.889.
            var videoRatio = video.let {
                it.resource.width / it.resource.height.toFloat()
            }
            video.crop?.let {
                videoRatio = videoRatio * Math.abs(it.xRight - it.xLeft) / Math.abs(it.yUpper - it.yLower)
            }
            currentModel?.let {
                // The larger relative side is multiplied by the track's fit scale for this canvas
                // ratio and video ratio.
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

        // The track must be mapped (!! throws). The clip falls back to position 0.
        val videoTrackIndex = clipIndexMap.getVideoTrackIndex(slot.nleId)!!
        val filterIndex = clipIndexMap.addFilter(0, "canvas blend", videoTrackIndex, videoTransformParam)
        val clipIndex = clipIndexMap.getVideoClipIndex(slot.nleId) ?: 0
        val ret = veEditor.updateTrackClipFilter(clipIndex, filterIndex, videoTransformParam)
        Logger.debug("NLE2VEEditor", "addOrUpdateSlotVideoTransform, Ret: $ret")
        if (ret != 0) {
            Logger.logFatal(NLEPlaybackException("addOrUpdateSlotVideoTransform error from ve : $ret"))
        }
    }

    /**
     * True when the slot moved or resized, its speed changed, or the new video has any curve speed
     * points, even points equal to the old ones.
     */
    private fun hasSpeedOrTimeChanged(oriSlot: NLETrackSlot, newSlot: NLETrackSlot): Boolean {
        if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime)
            return true

        if ((NLESegmentVideo.dynamicCast(newSlot.mainSegment)?.absSpeed ?: 1) !=
                (NLESegmentVideo.dynamicCast(oriSlot.mainSegment)?.absSpeed ?: 1)) {
            return true
        }

        var hasCurveChanged = false
        NLESegmentVideo.dynamicCast(newSlot.mainSegment)?.run {
            if (!seqCurveSpeedPoints.isNullOrEmpty()) {
                hasCurveChanged = true
            }
        }

        return hasCurveChanged
    }

    /**
     * Sends the slot's end transition, with an empty name and duration 0 when it has none, so an
     * end transition removed in the model is sent as an empty one. The duration goes through
     * toFrame here, where applyEndTransition uses convert.
     */
    private fun rebuildSlotTransition(track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo?) {
        val endTransition = slot.endTransition
        val transitionFilterParam = VETransitionFilterParam()
        transitionFilterParam.transName = endTransition?.effectSDKTransition?.resourceFile?:""
        transitionFilterParam.tranDuration = endTransition?.transitionDuration?.let { TimeConverter.toFrame(it) } ?: 0
        transitionFilterParam.tranType = if (endTransition?.overlap == true) VETransitionFilterParam.TransitionType.TransitionType_VARIABLE_TIME.ordinal else VETransitionFilterParam.TransitionType.TransitionType_SINGLE.ordinal

        val clipIndex = clipIndexMap.getVideoClipIndex(slot.nleId) ?: 0
        val ret = veEditor.changeTransitionAt(clipIndex, transitionFilterParam)
        Logger.debug("NLE2VEEditor", "rebuildSlotTransition transIndex: $clipIndex  VEResult: $ret")
        if (ret != 0) {
            Logger.logFatal(NLEPlaybackException("rebuildSlotTransition VETransitionFilterParam error from ve : $ret"))
        }
    }

    /**
     * A null currentModel gives null, and addOrUpdateSlotVideoTransform then sends no matrix-based
     * values.
     */
    private fun getRawMatrix(slot: NLETrackSlot): NLEMatrix? {
        return currentModel?.getRawNLEMatrix(slot)
    }
    private var coverEnabled = false

    /**
     * Re-lays all keyframes after a slot moved. Each new keyframe is removed at the old slot's
     * start plus its own offset, then written at the new slot's start.
     */
    private fun updateKeyFrame(
        track: NLETrack,
        newSlot: NLETrackSlot,
        oldSlot: NLETrackSlot
    ) {
        newSlot.keyframes.forEach {
            oldSlot.removeKeyFrames(it)
        }
        newSlot.keyframes.forEach {
            addOrUpdateKeyframeSlot(track, it, newSlot)
        }
    }

    /**
     * The first argument is the slot whose segment is applied and the second its earlier version,
     * which may be null. Image, info, text and emoji stickers each have their own handler.
     * Subtitle stickers are set up here directly, and only when an index is recorded for the slot.
     */
    private fun updateStickerSlot(slotOld: NLETrackSlot, slotNew: NLETrackSlot?) {
        NLESegmentImageSticker.dynamicCast(slotOld.mainSegment)?.let {
            addOrUpdateImageSticker(slotOld, slotNew, it)
            return
        }
        NLESegmentInfoSticker.dynamicCast(slotOld.mainSegment)?.let {
            addOrUpdateSlotInfoSticker(slotOld, slotNew, it)
            return
        }
        NLESegmentTextSticker.dynamicCast(slotOld.mainSegment)?.let {
            addOrUpdateSlotTextSticker(slotOld, slotNew, it)
            return
        }
        NLESegmentEmojiSticker.dynamicCast(slotOld.mainSegment)?.let {
            addOrUpdateEmojiSticker(slotOld, slotNew, it)
            return
        }
        // Any other sticker type is ignored.
        val stickerOld = NLESegmentSubtitleSticker.dynamicCast(slotOld.mainSegment) ?: return
        val index = clipIndexMap.getSlotIndex(getSlotNleId(slotOld)) ?: -1
        if (index < 0) {
            return
        }
        veEditor.setSrtInitialPosition(index, slotOld.transformX, slotOld.transformY)

        stickerOld.srtFile?.resourceFile?.let {
            veEditor.setSrtInfo(
                index,
                TimeConverter.convertTime(slotOld.startTime),
                it
            )
        }

        stickerOld.style?.font?.resourceFile?.let {
            veEditor.setSrtFont(index, it)
        }

        stickerOld.style?.let {
            veEditor.setSrtColor(index, it.textColor.toInt())
        }

        // A subtitle tied to an audio slot is linked to that slot's VE audio track, or -1 when it
        // is not mapped.
        val audioSlotId = stickerOld.veAudioSlotId
        if (audioSlotId != null) {
            veEditor.setSrtAudioInfo(
                    index,
                    clipIndexMap.getAudioTrackIndex(audioSlotId.toInt()) ?: -1,
                    TimeConverter.convertTime(slotOld.startTime),
                    TimeConverter.convertTime(stickerOld.timeClipStart),
                    TimeConverter.convertTime(stickerOld.timeClipEnd),
                    stickerOld.animation.loop
            )
        }
    }

    /**
     * Sends in and out animations when at least one of the two resource files is non-empty. An
     * animation object with neither sends nothing.
     */
    private fun updateStickerAnimation(
        segm: NLESegmentSticker, index: Int
    ) {
        val animations = segm.animation

        if(animations != null) {
            var inRes = animations?.inAnim?.getResourceFile() ?: ""
            var outRes = animations?.outAnim?.getResourceFile()?:""

            if(!inRes.isNullOrEmpty() || !outRes.isNullOrEmpty()) {
                val r = veEditor.setStickerAnimation(
                    index, animations.loop, inRes,
                    TimeConverter.convertDuration(animations.inDuration),
                    outRes,
                    TimeConverter.convertDuration(animations.outDuration)
                )
                Logger.instance.debug("NLE2VEEditor", "addOrUpdateStickerAnimation Ret: $r")
            }
        }


    }

    /**
     * Adds one VE audio track per audio slot with a resource and records its index. It runs during
     * a full rebuild, after clearAllIndexes.
     */
    private fun rebuildAudioTracks(track: NLETrack) {
        for (slot in track.sortedSlots) {
            val audio = NLESegmentAudio.dynamicCast(slot.mainSegment)
            if (audio != null) {
                val resourceFile = audio.avFile?.resourceFile
                if (resourceFile != null) {
                    val trackIndex = veEditor.addAudioTrack(
                        resourceFile,
                        TimeConverter.convertTime(audio.timeClipStart),
                        TimeConverter.convertTime(audio.timeClipEnd),
                        TimeConverter.convertTime(slot.startTime),
                        TimeConverter.convertTime(slot.measuredEndTime),
                        false
                    )
                    clipIndexMap.setAudioTrackIndex(getSlotNleId(slot), trackIndex)
                    Logger.instance.debug(
                        "NLE2VEEditor",
                        "rebuildAudioTrack, TrackIndex:$trackIndex"
                    )
                }
            }
        }
    }

    /**
     * Applies an AMAZING effect that belongs to a video track; other resource tags are ignored. On
     * the main track it is one filter under the effect name on track 0, timed to the slot.
     * Otherwise one filter is placed on each sub video track whose slot overlaps the effect, and
     * those tracks are added to the slot's linked set for removeSlotEffect.
     */
    private fun addOrUpdateSlotEffect(
        track: NLETrack,
        oldSlot: NLETrackSlot?,
        slot: NLETrackSlot,
        nleSegmentEffect: NLESegmentEffect?
    ) {
        // nleSegmentEffect!! throws for a null segment. A missing resource file ends the method.
        val resourceFile = nleSegmentEffect!!.effectSDKEffect.resourceFile ?: return

        when (nleSegmentEffect.effectSDKEffect.resourceTag) {
            NLEResTag.AMAZING -> {
                val param = VEAmazingFilterParam()
                param.path = resourceFile
                param.param = "{\"intensity\":1.0}"
                param.amazingEngineType = nleSegmentEffect.applyTargetType
                param.order = slot.transformZ
                param.filterDurationType = 0
                if (track.mainTrack) {
                    val count = clipIndexMap.addFilter(
                        0,
                        nleSegmentEffect.name,
                        0,
                        param,
                        TimeConverter.convertTime(slot.startTime),
                        TimeConverter.convertTime(slot.endTime)
                    )
                    // The param is sent only when the returned index is greater than 0.
                    if (count > 0) {
                        val result = veEditor.updateTrackFilterParam(count, param)
                        Logger.instance.debug(
                            "NLE2VEEditor",
                            "addOrUpdateSlotEffect Ret: $result"
                        )
                        if (result != 0) {
                            Logger.instance.logFatal(
                                NLEPlaybackException(
                                    "addOrUpdateSlotEffect " +
                                            "VEAmazingFilterParam error from ve : $result"
                                )
                            )
                        }
                    }
                } else {
                    val linkedIndexSet =
                        clipIndexMap.getLinkedSet(getSlotNleId(slot))
                    val filterTimePairs =
                        ArrayList<Pair<Long, Long>>()
                    val slotsList = ArrayList<NLETrackSlot>()

                    // 其中一个视频 slot 的时间范围内有这个特效
                    for (videoSlot in track.slots) {
                        // Overlap test. Example: effect 1000..3000 against video 2000..5000
                        // matches the second clause (1000 <= 2000 and 3000 > 2000).
                        if (slot.startTime <= videoSlot.endTime && slot.endTime > videoSlot.endTime || slot.startTime <= videoSlot.startTime && slot.endTime > videoSlot.startTime || videoSlot.startTime <= slot.startTime && videoSlot.endTime >= slot.endTime) {
                            slotsList.add(videoSlot)
                        }
                    }

                    for (videoSlot in slotsList) {
                        linkedIndexSet.add(clipIndexMap.getVideoTrackIndex(getSlotNleId(videoSlot))!!)
                        filterTimePairs.add(Pair(slot.startTime, slot.endTime))
                    }
                    // Time pairs are paired with linked-set entries by position.
                    linkedIndexSet.forEachIndexed { index, linkedId ->
                        Logger.instance.debug(
                            "incrementUpdataSlotSlotEffect",
                            "index = $index startTime = ${filterTimePairs[index].first} endTime = ${filterTimePairs[index].second}"
                        )
                        val count = clipIndexMap.addFilter(
                            0,
                            nleSegmentEffect.name,
                            linkedId,
                            param,
                            TimeConverter.convertTime(filterTimePairs.get(index).first),
                            TimeConverter.convertTime(filterTimePairs.get(index).second)
                        )
                        if (count > 0) {
                            val result = veEditor.updateTrackFilterParam(count, param)
                            if (result != 0) {
                                Logger.instance.logFatal(
                                    NLEPlaybackException(
                                        "addOrUpdateSlotEffect " +
                                                "VEAmazingFilterParam error from ve : $result"
                                    )
                                )
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Gives every video slot of a non-main track its own external VE track.
     */
    private fun addSubVideoTracks(track: NLETrack) {
        for (slot in track.sortedSlots) {
            // 打开其余的视频轨作为子视频
            val video = NLESegmentVideo.dynamicCast(slot.mainSegment)
            if (video != null) {
                val ret = addSubVideoTrack(video, slot, track)
                if (ret == 0) Logger.instance.debug(
                    "NLE2VEEditor",
                    "add sub video success"
                )
            }
        }
    }

    /**
     * 在 video 相同 slot 范围内找到对应的 effects 和 updateSlot
     */
    private fun addSubVideoTrack(
        segmentVideo: NLESegmentVideo,
        videoSlot: NLETrackSlot,
        videoTrack: NLETrack
    ): Int {
        // Adds a video slot as a new external VE track and configures it. The reversed file is
        // used when the segment is rewound. Then come scale, timeline and track mapping, and any
        // overlapping effects are re-applied on top. It returns the canvas-filter update result.
        val path =
            if (segmentVideo.rewind) getReverseVideoPath(segmentVideo) else segmentVideo.avFile.resourceFile
        // Times are divided by 1000 and truncated to Int. Example: 2,500,700 becomes 2500.
        val subVideoIndex =veEditor.addExternalVideoTrack(
                path,
                (segmentVideo.timeClipStart / 1000).toInt(),
                (segmentVideo.timeClipEnd / 1000).toInt(),
                (videoSlot.startTime / 1000).toInt(), (videoSlot.measuredEndTime / 1000).toInt(), videoSlot.layer)

        // The model's trackLayer is raised to this slot's layer if higher.
        currentModel?.let { it ->
            it.trackLayer = max(videoSlot.layer, it.trackLayer)
        }

        val param = VEVideoTransformFilterParam()
        param.transformType =
            VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_ANIMATION_AND_ANIMATION.ordinal
        param.scaleFactor = videoSlot.scale
        // The external track holds a single clip, so the filter is sent to clip 0.
        val clipFilterIndex =
            clipIndexMap.addClipFilter(0, "canvas blend", subVideoIndex, param)
        val result = veEditor.updateTrackClipFilter(0, clipFilterIndex, param)

        var clipTimelineParam = VEClipTimelineParam()
        clipTimelineParam.trimIn =
            TimeConverter.convertTime(segmentVideo.timeClipStart)
        clipTimelineParam.trimOut =
            TimeConverter.convertTime(segmentVideo.timeClipEnd)
        clipTimelineParam.speed = segmentVideo.absSpeed.toDouble()
        veEditor.updateClipsTimelineParam(
            0,
            subVideoIndex,
            intArrayOf(0),
            arrayOf(clipTimelineParam)
        )
        Logger.instance.debug(
            "subVideo",
            "add subvideo $subVideoIndex && updateResult = $result"
        )

        // 记录子视频在 ve 中的编号
        clipIndexMap.setVideoTrackIndex(getSlotNleId(videoSlot), subVideoIndex)

        // 更新 videoFilter
        videoTrack.videoEffects?.let {
            val effectSlots = mutableListOf<NLETrackSlot>()
            for (slot in it) {
                // 提取与视频范围重叠的 effectSlot
                if ((videoSlot.startTime <= slot.startTime && videoSlot.endTime > slot.startTime) ||
                    (videoSlot.startTime <= slot.endTime && videoSlot.endTime > slot.endTime) ||
                    (slot.startTime < videoSlot.startTime && slot.endTime > videoSlot.endTime)
                ) {
                    effectSlots.add(slot)
                }
            }
            // Each overlapping effect is removed and then added again, which recomputes its linked
            // tracks including this new one.
            for (slot in effectSlots) {
                removeSlotEffect(videoTrack, slot)
                addOrUpdateSlotEffect(
                    videoTrack,
                    null,
                    slot,
                    NLESegmentEffect.dynamicCast(slot.mainSegment)
                )
            }
        }
        return result
    }

    /**
     * Resends volume, changer, fades, slot audio filters and slot filters for an audio slot. It is
     * used during a full rebuild, after the audio track was added.
     */
    private fun updateAudioSlot(
        track: NLETrack,
        slot: NLETrackSlot,
        audioSegment: NLESegmentAudio
    ) {
        addOrUpdateSlotAudioVolume(track, slot, audioSegment)
        updateAudioEffect(track, slot, audioSegment)
        updateAudioFade(track, slot, audioSegment)

        // 复用 slot 的 filter
        audioSlotHandler.onSlotChanged(null, slot, track)
        slot.filters?.forEach { filter ->
            addOrUpdateSlotFilter(slot, slot, filter.segment)
        }
    }

    /**
     * Resends the canvas blend transform with only the type and the blend file when the transform
     * changed. The other transform fields are left at the new param's defaults.
     */
    private fun updateVideoTransform(oriSlot: NLETrackSlot, newSlot: NLETrackSlot) {
        if (hasSlotChanged(newSlot, oriSlot)) {
            val param = VEVideoTransformFilterParam()
            param.transformType =
                VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_TRANSFORM.ordinal
            val blendFile = NLESegmentVideo.dynamicCast(newSlot.mainSegment).blendFile
            val filePath = blendFile?.resourceFile
            if (!TextUtils.isEmpty(filePath)) {
                param.blendModePath = filePath
            }
            val idx: Int = clipIndexMap.addClipFilter(
                0,
                "canvas blend",
                clipIndexMap.getVideoTrackIndex(getSlotNleId(newSlot))!!,
                param
            )
            // The clip index falls back to 0 when none is recorded for the slot.
            veEditor.updateTrackClipFilter(
                clipIndexMap.getClipIndex(getSlotNleId(newSlot)) ?: 0,
                idx,
                param
            )
        }
    }
    private var flagL = false
    /**
     * Sends each chroma-key channel of a video slot as a "chroma" filter. Color, intensity and
     * shadow go in a JSON string, with the color converted from ARGB to RGBA. A channel without a
     * resource is skipped. An unmapped clip or track ends the method for all channels.
     */
    private fun rebuildSlotChromaChannels(slot: NLETrackSlot) {

        for (channel in slot.chromaChannels ?: return) {
            val chromaChannel = NLESegmentChromaChannel.dynamicCast(channel.segment)
                    ?: continue
            val effectSDKChroma = chromaChannel.effectSDKChroma
            val resourceFile: String = effectSDKChroma.resourceFile ?: continue
            Logger.debug("NLE2VEEditor", "rebuildSlotChromaChannel resourceFile: $resourceFile")

            val amazingFilterParam = VEAmazingFilterParam()
            val color = NLEStyText.ARGB2RGBA(chromaChannel.color)
            val param: String =
                    "{\"color\":${color},\"intensity\":${chromaChannel.intensity},\"shadow\":${chromaChannel.shadow}}"
            amazingFilterParam.path = resourceFile
            amazingFilterParam.param = param
            amazingFilterParam.order = 5500
            amazingFilterParam.filterDurationType = 1
            Logger.debug("NLE2VEEditor", "rebuildSlotChromaChannel param: $param")
            // trackIndex here holds the slot's video clip index, which is what
            // updateTrackClipFilter takes first.
            val trackIndex = clipIndexMap.getVideoClipIndex(slot.nleId) ?: return
            val videoTrackIndex = clipIndexMap.getVideoTrackIndex(slot.nleId) ?: return
            // All channels share one key, so each channel overwrites the previous one's filter and
            // the last channel stays.
            val mode = clipIndexMap.addFilter(0, "chroma", videoTrackIndex, amazingFilterParam)
            val result = veEditor.updateTrackClipFilter(trackIndex, mode, amazingFilterParam)
            Logger.debug("NLE2VEEditor", "rebuildSlotChromaChannel VEResult: $result")
            if (result != 0) {
                //0 success
                Logger.logFatal(NLEPlaybackException("rebuildSlotChromaChannel VEAmazingFilterParam error from ve : $result"))
            }
        }
    }

    /**
     * 判断画布样式是否发生变化
     * */
    private fun canvasStyleChanged(newSeg: NLESegmentVideo, oriSeg: NLESegmentVideo?): Boolean {
        // Only the style id is compared. Two missing styles compare equal, and a missing style
        // against a present one is a change.
        if (newSeg.canvasStyle?.id == oriSeg?.canvasStyle?.id) {
            return false
        } else {
            return true
        }
    }

    /**
     * 重建[NLETrackSlot]上的滤镜
     *
     * @param trackSlot 需要重建滤镜的slot
     * */
    private fun rebuildSlotFilters(trackSlot: NLETrackSlot) {
        // A slot without a filter list is skipped.
        for (it in trackSlot.filters ?: return) {
            val segmentFilter = it.segment
            addOrUpdateSlotFilter(trackSlot, trackSlot, segmentFilter)
        }
    }

    /**
     * 创建VEEditor对象
     * */
    fun createVEEditor(): VEEditor {
        // Reuses or creates the editor through the bridge. updateStage also passes it to
        // clipIndexMap and audioSlotHandler.
        veEditor = bridge.getOrCreateEditor(null)
        Logger.debug("NLE2VEEditor", "createVEEditor: $veEditor")
        return veEditor
    }
    
    // 刷新帧
    internal fun refreshFrame() = veEditor.refreshCurrentFrame()

    /**
     * 根据NLEModel来设置数据源，这是入口逻辑
     *
     * @param value 可NLEModel，可以选择为null， null 会 destroy 所有的资源
     * */
    internal fun setDataSource(value: NLEModel?) {
        // Entry for a new model. A model with an enabled cover is shown through updateCover,
        // anything else through updateStage. NLEPlaybackException is logged; other exceptions
        // propagate to the caller.
        Logger.debug("nle-build", "update nle data Source")
        try {
            this.dataSource = value

            if (value?.cover?.enable == true) {
                this.coverEnabled = true
                updateCover(value)
            } else {
                this.coverEnabled = false
                updateStage(value)
            }
            // updateStage reads this on the next call: after a cover, the playhead is not read
            // from VE but restored from renderCount.
            flagL = coverEnabled
        } catch (e: NLEPlaybackException) {
            Logger.debug("NLE2VEEditor", "setDataSource error : ${e.message}")
            Logger.logFatal(e)
        }

    }

    /**
     * 设置 NLE 编辑器的监听器。
     * 
     * 接收 VE 编辑器的相关回调。
     *
     * @param listener 要设置的 EditorListener 实例
     */
    fun setListener(listener: EditorListener) {
        this.listener = listener
    }

    private fun printDebugInfo() {
    }
    /**
     * 传入[NLEModel]更新到[VEEditor],主要有两种场景
     *
     * 1.是重新推入全新的模型，也就是全量更新模式
     * 2.是在之前的[VEEditor]的基础上做增量更新
     *
     *  @param model 目标的模型.
     *  @param forceRefresh 是否需要更新 VE 的状态.为false则只更新Model
     * */
    fun updateStage(model: NLEModel?, forceRefresh: Boolean = true) {
        // Decides between a full rebuild and an incremental update. A null model, no stage, or a
        // stage without tracks destroys the editor. forceRefresh false only stores model and scene
        // and fetches the editor. Otherwise the same scene tries updateTracks first, and any
        // failure, or no earlier model, leads to destroy and rebuildTracks.
        var startTime = System.currentTimeMillis()
        Logger.debug("timeCost", "start")

        if (model == null) {
            destroyVEEditor()
            return
        }

        // Only the model's stage is applied.
        this.currentModel = NLEModel.dynamicCast(model.stage)

        val currNLEModel = this.currentModel
        if (currNLEModel == null) {
            destroyVEEditor()
            return
        }


        if (currNLEModel.tracks.isNullOrEmpty()) {
            destroyVEEditor()
            return
        }

        val currentScene = SceneResolver.resolveScene(currNLEModel)
        Logger.debug("NLE2VEEditor", "scene: $currentScene")
        // Without a refresh, nothing is sent to VE; the next update diffs against this model.
        if (!forceRefresh) {

            this.model = currNLEModel
            this.scene = currentScene
            this.veEditor = bridge.getOrCreateEditor(null)
            clipIndexMap.editor = this.veEditor

        } else {
            // The playhead is saved before anything changes, unless the previous setDataSource
            // came from a cover.
            if (flagL == false) {
                renderCount = getPlayerPosition();
            }

            // 如果Scene不发生变化，先增量更新，如果增量更新失败，发起全量更新。
            if (scene == currentScene) {
                initialized2 = false

                // With no earlier model the result is -1, which forces the full rebuild below.
                val incrementVESequence = this.model?.let { updateTracks(currNLEModel, it) } ?: -1

                Logger.debug("NLE2VEEditor", "增量 incrementVESequence return " + incrementVESequence);


                if (incrementVESequence >= 0) {
                    var endTime = System.currentTimeMillis()//获取结束时间
                    // The listener hears about a timeline length change only on this incremental
                    // path.
                    if (this.model != null && this.model!!.maxTargetEnd != currNLEModel.maxTargetEnd) {
                        listener?.onMaxTargetEndChanged(currNLEModel.maxTargetEnd)
                    }

                    refreshFrame()

                    Logger.debug("NLE2VEEditor", "timeCost total = " + ((endTime - startTime) * 1.0f) + " ms")

                    // The applied model becomes the base of the next diff only after a successful
                    // update.
                    this.model = currNLEModel
                    this.renderMode = RenderMode.RENDER_MODE_REFRESH


                    Logger.debug("NLE2VEEditor", "======currPos total = $renderCount  " +  veEditor.curPosition)

                    // The first update after leaving the cover asks for the seek below.
                    if (coverEnabled == false && flagL == true) {
                        initialized2 = true
                    }

                    // A playhead jumped back to 0 while a position was saved also asks for the
                    // seek.
                    if (veEditor.curPosition == 0 && renderCount != 0) {
                        initialized2 = true
                    }

                    // The seek is done when VE is somewhere else or the saved position is 0.
                    if (initialized2 && (veEditor.curPosition != renderCount || renderCount == 0)) {
                        veEditor.seek(
                            renderCount, VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_OnGoing
                        )
                    }

                    return;
                }
            }
            // The old editor is destroyed only if a model was ever applied.
            if (this.model != null) {
                destroyVEEditor()
            }

            this.model = currNLEModel
            this.scene = currentScene

            // Indexes are cleared before rebuildTracks records new ones from scratch.
            clipIndexMap.clearAllIndexes()
            // A new editor is created and initialised only when none is live (initialized true).
            if (initialized) {
                initialized = false
                veEditor = createVEEditor()
                audioSlotHandler.editor = veEditor
                Logger.debug("NLE2VEEditor", "create new editor: " + veEditor.hashCode())
                clipIndexMap.editor = this.veEditor
                bridge.createAndInitEditor(currNLEModel)

                listener?.onEditorCreated(veEditor)

            }
            Logger.debug("NLE2VEEditor", "尝试增量更新失败，开始全量更新")

            // 全量新增
            rebuildTracks(currNLEModel)
            // Canvas resolution is sent after the tracks, on every full rebuild.
            updateCanvasResolution(currNLEModel)

            // The playhead is restored to renderCount unless a cover is being shown.
            if (coverEnabled == false) {
                if (veEditor.getCurPosition() != renderCount) {
                    veEditor.seek(renderCount, VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek)
                }
            }

            refreshFrame()
            return;
        }
    }

    /**
     * 销毁VEEditor实体
     * */
    internal fun destroyVEEditor() {
        // Drops all indexes and audio handler state, then releases the bridge. The next full
        // rebuild in updateStage creates a new editor.
        Logger.debug("NLE2VEEditor", "destroyVEEditor: $veEditor")
        clipIndexMap.clearAllIndexes()
        this.audioSlotHandler.clear()
        this.bridge.release()
        renderMode = RenderMode.RENDER_MODE_PREPARE
        initialized = true
    }

    /**
     * 强制Prepare
     *
     * 底层调用的是 [VEEditor.prepare]
     * */
    internal fun forcePrepare(): Int {
        // Calls prepare on the current editor and returns VE's result unchanged.
        val prepareValue = veEditor.prepare()

        //0 success
        Logger.debug("NLE2VEEditor", "forcePrepare: " + prepareValue)
        return prepareValue
    }

    /**
     * [FilterIndexMapper]getter
     * */
    internal fun getTrackHelper() = clipIndexMap

    /**
     * [VEEditor]getter.
     * */
    internal fun getVEEditor(): VEEditor {
        return veEditor
    }

    companion object {
        const val TAG = "NLE2VEEditor"
        const val DEFAULT_TRACK_INDEX = -1
        const val DEFAULT_CANVAS_WIDTH = 720
        const val DEFAULT_MAIN_TRACK_INDEX: Int = 0
        const val VIDEO_TRACK_INDEX_MAIN = 0
        /**
         * Returned by updateSlot, updateTrackSlots and other steps. Any negative code, such as
         * RESULT_FAILED, makes updateTracks stop and updateStage rebuild everything.
         */
        private const val RESULT_SUCCESS = 200
        private const val RESULT_FAILED = -205
    }
}
