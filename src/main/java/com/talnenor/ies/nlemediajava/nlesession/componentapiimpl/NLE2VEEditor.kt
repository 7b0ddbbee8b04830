/*
 * Keeps a VEEditor in step with a changing NLEModel, either by patching the live editor or by
 * rebuilding it from scratch. setDataSource hands the model to update, which checks it and detects
 * the scene. When the scene is unchanged and a previous stage exists, update diffs tracks and then
 * slots (updateVESequence → updateTrack → addSlot/removeSlot/updateSlot) and turns the changes
 * into VEEditor calls. A negative code or a scene change instead tears the editor down and runs
 * rebuildTracks on a new one. Every editor index is recorded per slot UUID in indexStore, which
 * the helpers share and clearState wipes, and the OR-combined positive results pick the RenderMode
 * that prepare uses.
 */
package com.talnenor.ies.nlemediajava.nlesession.componentapiimpl

import android.text.TextUtils
import android.view.SurfaceView

import com.bytedance.ies.nle.editor_jni.NLECanvasType
import com.bytedance.ies.nle.editor_jni.NLEClassType
import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEInstantMode
import com.bytedance.ies.nle.editor_jni.NLEMatrix
import com.bytedance.ies.nle.editor_jni.NLEMeasure
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResTag
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentComposerFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentEffect
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentImageVideoAnimation
import com.bytedance.ies.nle.editor_jni.NLESegmentMV
import com.bytedance.ies.nle.editor_jni.NLESegmentMVResultInType
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLESegmentTimeEffect
import com.bytedance.ies.nle.editor_jni.NLESegmentTransition
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETimeSpaceNode
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackMV
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation
import com.bytedance.ies.nle.editor_jni.NLEVideoEffect
import com.talnenor.ies.nlemediajava.Scene
import com.talnenor.ies.nlemediajava.constant.NodeChangeType
import com.bytedance.ies.nlemediajava.utils.MediaUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ss.android.ttve.model.VEMVAudioAlgorithmResult
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VEAudioEffectBean
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VEMVAlgorithmConfig
import com.ss.android.vesdk.VETimelineParams
import com.ss.android.vesdk.clipparam.VEClipSourceParam
import com.ss.android.vesdk.clipparam.VEClipTimelineParam
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import com.ss.android.vesdk.filterparam.VEAudioEffectFilterParam
import com.ss.android.vesdk.filterparam.VEAudioFadeFilterParam
import com.ss.android.vesdk.filterparam.VEAudioVolumeFilterParam
import com.ss.android.vesdk.filterparam.VEBaseFilterParam
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import com.ss.android.vesdk.filterparam.VEEffectFilterParam
import com.ss.android.vesdk.filterparam.VEImageTransformFilterParam
import com.ss.android.vesdk.filterparam.VERepeatFilterParam
import com.ss.android.vesdk.filterparam.VESlowMotionFilterParam
import com.ss.android.vesdk.filterparam.VETransitionFilterParam
import com.ss.android.vesdk.filterparam.VEVideoCropFilterParam
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam

import app.editor.init.NleEditorController
import app.editor.init.SlotFilterIndexCache
import app.editor.init.SceneDetector

import editor.nle.model.NodeChange

import app.editor.AudioFilterSync
import app.editor.ChromaChannelApplier
import app.editor.ComposerFilterManager
import app.editor.FilterTrackListener
import app.editor.KeyframeRebuilder
import app.editor.MvParamsDiffer
import app.editor.SlotMaskUpdater
import app.editor.StickerSync
import app.editor.VideoAnimationUpdater

import editor.nle.convert.NleLogger
import editor.nle.convert.EventTimingReporter
import editor.nle.convert.TrackAudioChecker
import editor.nle.convert.TimelineDiffer
import editor.nle.convert.AudioBeatAnalyzer
import editor.nle.convert.intMicrosToMillis
import editor.nle.convert.longMicrosToMillis
import editor.nle.convert.longMicrosToSeconds
import editor.nle.convert.intMillisToMicros
import editor.nle.convert.toRotateDegree

import nle.dispatch.TaskDispatcher
import nle.dispatch.ThreadTaskDispatcher

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.abs
import kotlin.math.max

/**
 * Owns one VEEditor at a time, created through engineManager during a full rebuild, plus the state
 * needed to diff the next model against lastModel. Callers drive it with setDataSource and then
 * prepare, which applies the chosen render mode. destroy, releaseResource and recycleEngine end or
 * reset the engine. afterVEEditorCreate runs on each newly created editor before that editor is
 * stored in veEditor or handed to the helpers.
 */
@Suppress("MemberVisibilityCanBePrivate")
class NLE2VEEditor constructor(
    workSpace: String,
    private val surfaceView: SurfaceView?,
    private val afterVEEditorCreate: (editor: VEEditor) -> Unit
) {
    /**
     * Replaced on each full rebuild in update; prepare and updateVESequence return -301 while it
     * is null.
     */
    var veEditor: VEEditor? = null
        private set

    /**
     * Scene detected by SceneDetector for the model last rebuilt. It is assigned only during a
     * full rebuild, so a scene change between two models always takes the rebuild path. Its value
     * switches the transform, timeline, audio-effect and filter-track code paths.
     */
    var scene: Scene? = null
        private set
    /**
     * Result of SceneDetector.isCanvasScene at the last full rebuild; together with scene it picks
     * the value returned by getGlobalFilterTrackType.
     */
    private var sceneFlag: Boolean = false

    // 上一次的model，用于对象变更，初始值为null
    private var lastModel: NLEModel? = null

    //算法节点相关，用于存储算法相关信息
    private var mvAlgorithmPath: String? = null

    // NLETrackMV 相关的算法处理结果
    private var mvAudioResult: VEMVAudioAlgorithmResult? = null
    /**
     * Raw model last passed to setDataSource. It is set before update runs, so getRawMatrix and
     * applyVideoTransform read its stage while the new model is being applied. It is set even when
     * update later destroys the editor or throws.
     */
    var stageModel: NLEModel? = null
        private set

    // 监听器
    private var sceneListener: FilterTrackListener? = null

    val trackCache: TaskDispatcher = ThreadTaskDispatcher()

    // editor生命周期管理
    val engineManager = NleEditorController(workSpace, surfaceView)

    // 索引缓存
    val indexStore = SlotFilterIndexCache()

    //用于标识当前处于什么渲染模式
    private var renderMode: RenderMode = RenderMode.RENDER_MODE_PREPARE

    /**
     * Parses the voice-changer JSON from changerToEffectJson into a VEAudioEffectBean in
     * applyAudioType.
     */
    private val gson = Gson()

    /**
     * Every helper below is built on the same indexStore, so indexes they record and indexes
     * recorded in this class are looked up in one place and cleared together by clearState. Their
     * veEditor fields are reassigned in update after each full rebuild.
     */
    private val trackHelper: AudioFilterSync = AudioFilterSync(indexStore)
    private val stickerHelper: StickerSync = StickerSync(indexStore)
    private val maskHelper: KeyframeRebuilder = KeyframeRebuilder(indexStore)
    private val textHelper: SlotMaskUpdater = SlotMaskUpdater(indexStore)
    private val transitionHelper: VideoAnimationUpdater = VideoAnimationUpdater(indexStore)
    private val effectHelper: ChromaChannelApplier = ChromaChannelApplier(indexStore)
    private val composerHelper: ComposerFilterManager = ComposerFilterManager(indexStore)

// ===================================================================================== //
//  NLEModel 增量更新过程
//
//  NLEModel：
//  通过比较新旧 NLEModel 的差异，更新 VEEditor
//
// ===================================================================================== //

    private fun updateVESequence(
        currentStageModel: NLEModel,
        lastStageModel: NLEModel,
    ): Int {
        // Applies the difference between two stage models to the live editor. It returns either a
        // negative code, which makes update rebuild from scratch, or an OR of the bit values 1, 2
        // and 4. Example: an added audio track (1|4 = 5) plus an updated sticker slot (2) yields
        // 7, which update maps to RENDER_MODE_PREPARE. It stops at the first negative result, and
        // changes already sent to the editor stay applied.
        val ve = this.veEditor
        if (null == ve) {
            NleLogger.logError(TAG, "incrementVESequence, ve null")
            return -301
        }

        // Equal ids count as the same model, so nothing is diffed and 1, meaning no render work,
        // is returned.
        if (currentStageModel.id == lastStageModel.id) {
            NleLogger.logDebug(TAG, "model未变更")
            return 1
        }

        // A canvas ratio change is not patched here; the negative code sends update to a full
        // rebuild.
        if (currentStageModel.canvasRatio != lastStageModel.canvasRatio) {
            return -206
        }

        var result = 1
        val trackChanges = TimelineDiffer.diffNodes(
            currentStageModel.tracks,
            lastStageModel.tracks
        )
        // Changes are handled in the order reorderChanges returns. A change whose original or new
        // node does not cast to NLETrack is skipped and adds nothing to the result.
        for (c in TimelineDiffer.reorderChanges(trackChanges)) {
            NleLogger.logDebug(TAG, "NLETrack变更类型: ${c.type}")
            val oriTrack = NLETrack.dynamicCast(c.oriNode)
            if (null == oriTrack) {
                continue
            }
            val newTrack = NLETrack.dynamicCast(c.newNode)
            if (null == newTrack) {
                continue
            }
            // Only enabled tracks are built in the editor, so a flip of enable is mapped to a
            // removal or an addition, and an update between two disabled tracks does nothing (1).
            val changeResult = when (c.type) {
                NodeChangeType.CHANGE_TYPE_ADD -> {
                    NleLogger.logDebug(TAG, "NLETrack增加")
                    if (newTrack.enable) {
                        addTrack(ve, currentStageModel, newTrack)
                    } else {
                        1
                    }
                }
                NodeChangeType.CHANGE_TYPE_DELETE -> {
                    NleLogger.logDebug(TAG, "NLETrack删除")
                    if (oriTrack.enable) {
                        removeTrack(ve, oriTrack)
                    } else {
                        1
                    }
                }
                NodeChangeType.CHANGE_TYPE_UPDATE -> {
                    NleLogger.logDebug(TAG, "NLETrack更新")
                    if (oriTrack.enable && newTrack.enable) {
                        updateTrack(ve, currentStageModel, oriTrack, newTrack)
                    } else if (oriTrack.enable && !newTrack.enable) {
                        removeTrack(ve, oriTrack)
                    } else if (!oriTrack.enable && newTrack.enable) {
                        addTrack(ve, currentStageModel, newTrack)
                    } else {
                        1
                    }
                }
                else -> {
                    // Change types other than add, delete and update add nothing to the result.
                    continue
                }
            }
            // A negative value from any track aborts the whole diff at once, and update then
            // discards the editor and rebuilds.
            if (changeResult < 0) {
                return changeResult
            }
            result = result or changeResult
        }

        // update mv
        result = MvParamsDiffer.updateEditor(ve, currentStageModel) or result

        // Bit 4 means timeline-level work happened. Only then are audio slots whose endTime is -2
        // resent through updateSlotAudio, the same pass that ends rebuildTracks.
        if (result >= 4) {
            // 针对音频轨道的定长音频，按照 slot 中的内容补齐
            currentStageModel.tracks
                .filter { it.trackType == NLETrackType.AUDIO }
                .forEach { track ->
                    track.sortedSlots.forEach { slot ->
                        if (slot.endTime.toInt() == -2) {
                            updateSlotAudio(ve, slot, NLESegmentAudio.dynamicCast(slot.mainSegment))
                        }
                    }
                }
        }
        return result
    }

    // NLETrack 增加，增加轨道
    @Suppress("UNUSED_PARAMETER")
    private fun addTrack(ve: VEEditor, currentStageModel: NLEModel, addTrack: NLETrack): Int {
        // Adds a whole track during an incremental update. Video tracks return a negative code,
        // which forces a rebuild. For audio tracks the editor tracks are created first by
        // rebuildAudioTrack, and then each slot is added with its position in sortedSlots as
        // slotIndex.
        val trackType = addTrack.trackType
        if (trackType == NLETrackType.VIDEO) {
            return -201
        }
        var result = 1
        if (trackType == NLETrackType.AUDIO) {
            result = result or rebuildAudioTrack(ve, addTrack)
        }
        // 添加完轨道后，再处理 slot
        addTrack.sortedSlots.forEachIndexed { index, slot ->
            val slotResult = addSlot(ve, addTrack, slot, index, null)
            if (slotResult < 0) {
                return slotResult
            }
            result = result or slotResult
        }
        // Track-level audio and filter syncing run after all slots exist. null is passed as the
        // old track, so everything on the new track is treated as new.
        if (trackType == NLETrackType.VIDEO || trackType == NLETrackType.AUDIO) {
            trackHelper.syncAudioCommonFilters(null, addTrack)
            trackHelper.syncTrackFilters(null, addTrack)
        }
        return result
    }

    //NLETrack 减少，移除轨道
    private fun removeTrack(ve: VEEditor, delTrack: NLETrack): Int {
        // Removes every slot of a track by position and stops at the first negative result. Video
        // tracks return a negative code, so update rebuilds instead.
        if (delTrack.trackType == NLETrackType.VIDEO) {
            return -202
        }
        var result = 1
        delTrack.sortedSlots.forEachIndexed { index, slot ->
            val slotResult = removeSlot(ve, delTrack, slot, index, null)
            if (slotResult < 0) {
                return slotResult
            }
            result = result or slotResult
        }
        return result
    }

    // NLETrack 相同
    @Suppress("UNUSED_PARAMETER")
    private fun updateTrack(
        ve: VEEditor,
        currentStageModel: NLEModel,
        oriTrack: NLETrack,
        newTrack: NLETrack,
    ): Int {
        // Diffs the slots of one track. The slot lists are snapshots taken once and reused for the
        // diff, for finding insert positions in addSlot and for the main-track timeline
        // comparison. startTime only feeds the timing log at the end.
        val startTime = System.currentTimeMillis()
        val oriSlotList = mutableListOf<NLETrackSlot>().apply {
            oriTrack.sortedSlots.forEach { add(it) }
        }
        val newSlotList = mutableListOf<NLETrackSlot>().apply {
            newTrack.sortedSlots.forEach { add(it) }
        }

        val trackType = newTrack.trackType
        // MV tracks are not diffed slot by slot. Only the algorithm path and the changed flag are
        // recorded through MvParamsDiffer.setMvTrack, and 1 asks for no render work.
        // MvParamsDiffer.updateEditor is called later in updateVESequence.
        if (trackType == NLETrackType.MV) {
            val newTrackMV = NLETrackMV.dynamicCast(newTrack)
            newTrackMV?.let {
                mvAlgorithmPath = it.algorithm?.resourceFile ?: ""

                // 记录 mv 是否变更
                val oriTrackMV = NLETrackMV.dynamicCast(oriTrack)
                val isChanged = MvParamsDiffer.isMvChanged(newTrackMV, oriTrackMV)
                MvParamsDiffer.setMvTrack(newTrackMV, isChanged)
            }

            return 1
        }

        // A track whose audio is all karaoke audio also records a change flag on MvParamsDiffer,
        // but unlike an MV track it still goes through the slot diff below.
        if (TrackAudioChecker.isAllKaraokeAudio(newTrack)) {
            val isChanged = MvParamsDiffer.isKaraokeAudioChanged(newTrack, oriTrack)
            MvParamsDiffer.setKaraokeTrack(newTrack, isChanged)
        }

        // Slot changes come from diffNodes with the new list first and are applied in the order
        // sortForSlots gives.
        val sortedSlotChanges =
            TimelineDiffer.sortForSlots(TimelineDiffer.diffNodes(newSlotList, oriSlotList))
        // mainTrackDiff starts true for a non-empty track and turns false at the first slot add or
        // delete. So the batched main-track timeline pass runs after update-only diffs, and after
        // adds or deletes only when isAddOrDelExist holds.
        var mainTrackDiff = newSlotList.size > 0
        var result = 1
        for (c in sortedSlotChanges) {
            NleLogger.logDebug(TAG, "NLETrackSlot变更类型: ${c.type}")
            val oriSlot = NLETrackSlot.dynamicCast(c.oriNode) ?: continue
            val newSlot = NLETrackSlot.dynamicCast(c.newNode) ?: continue
            when (c.type) {
                NodeChangeType.CHANGE_TYPE_ADD -> {
                    NleLogger.logDebug(TAG, "NLETrackSlot增加")
                    val slotResult = addSlot(ve, newTrack, newSlot, null, newSlotList)
                    if (slotResult < 0) {
                        return slotResult
                    }
                    result = result or slotResult
                    mainTrackDiff = false
                }
                NodeChangeType.CHANGE_TYPE_DELETE -> {
                    NleLogger.logDebug(TAG, "NLETrackSlot删除")
                    val slotResult = removeSlot(ve, oriTrack, oriSlot, null, oriSlotList)
                    if (slotResult < 0) {
                        return slotResult
                    }
                    result = result or slotResult
                    mainTrackDiff = false
                }
                NodeChangeType.CHANGE_TYPE_UPDATE -> {
                    NleLogger.logDebug(TAG, "NLETrackSlot更新")
                    val slotResult = updateSlot(ve, oriSlot, newSlot, newTrack)
                    if (slotResult < 0) {
                        return slotResult
                    }
                    result = result or slotResult
                }
                else -> {}
            }
        }
        // 当slot出现增加或删除时，再一次总的矫正主轨时间轴
        val isAddOrDeleteExist = isAddOrDelExist(sortedSlotChanges, oriSlotList)
        // Only an enabled main track in the DEFAULT or ALGORITHM scene gets the batched
        // updateSceneTime pass.
        if ((mainTrackDiff || isAddOrDeleteExist) && isMainEnabledTrack(newTrack)) {
            updateMainTrackSceneTime(ve, newSlotList, oriSlotList, isAddOrDeleteExist)
        }

        if (trackType == NLETrackType.VIDEO || trackType == NLETrackType.AUDIO) {
            trackHelper.syncAudioCommonFilters(oriTrack, newTrack)
            trackHelper.syncTrackFilters(oriTrack, newTrack)
        }
        NleLogger.logDebugFiltered(
            NleLogger.level,
            TAG,
            "nleTimeCost->incrementTrackUpdate:${System.currentTimeMillis() - startTime}"
        )
        return result
    }

    private fun addSlot(
        ve: VEEditor,
        newTrack: NLETrack,
        slot: NLETrackSlot,
        slotIndex: Int?,
        slotList: List<NLETrackSlot>?,
    ): Int {
        // Dispatches one new slot by segment type and returns its render bit. A main-track video
        // clip gives 4, audio gives 1, and sticker, text template, effect, composer filter and
        // filter give 2. Video on a non-main track and any segment type not matched here return a
        // negative code, which forces a full rebuild.
        val nleSegmentVideo = NLESegmentVideo.dynamicCast(slot.mainSegment)
        if (null != nleSegmentVideo) {
            if (newTrack.mainTrack) {
                insertVideoClip(ve, newTrack, nleSegmentVideo, slot, slotIndex, slotList)
                return 4
            }
            return -203
        }
        val nleSegmentAudio = NLESegmentAudio.dynamicCast(slot.mainSegment)
        if (nleSegmentAudio != null) {
            // mv 算法配套音频需要通过算法接口处理
            if (nleSegmentAudio.avFile?.resourceType == NLEResType.ALGORITHM_MV_AUDIO) {
                // The beat analysis runs before the MV background track is updated and reads
                // mvAlgorithmPath, which updateTrack, rebuildTracks and prepareMvTrack set. The
                // returned track index is stored for the slot so that volume and removal can find
                // it.
                prepareMvAlgorithm(slot)
                val trackIndex = ve.updateMVBackgroundAudioTrack2(
                    nleSegmentAudio.avFile?.resourceFile,
                    nleSegmentAudio.timeClipStart.longMicrosToMillis(),
                    nleSegmentAudio.timeClipEnd.longMicrosToMillis(),
                )
                indexStore.setSlotIndex(slot.uuid, trackIndex)
            }
            // Music MV audio also updates the background track, but no index is recorded for the
            // slot, so later getSlotIndex lookups for it return null and callers use their
            // default.
            if (nleSegmentAudio.avFile?.resourceType == NLEResType.MUSIC_MV_AUDIO) {
                ve.updateMVBackgroundAudioTrack(
                    nleSegmentAudio.avFile?.resourceFile,
                    nleSegmentAudio.timeClipStart.longMicrosToMillis(),
                    nleSegmentAudio.timeClipEnd.longMicrosToMillis(),
                )
            }
            // Volume, voice changer and fade are applied to every audio slot, MV audio included;
            // applyAudioVolume sends MV audio to setVolume instead of to a filter.
            this.applyAudioVolume(ve, slot, nleSegmentAudio)
            this.applyAudioType(ve, slot, nleSegmentAudio)
            this.applyAudioFade(ve, slot, nleSegmentAudio)

            slot.filters?.forEach {
                addOrUpdateSlotFilter(ve, slot, null, it)
            }
            return 1
        }
        if (NLESegmentSticker.dynamicCast(slot.mainSegment) != null) {
            stickerHelper.updateSticker(newTrack, slot, null)
            return 2
        }
        val nleSegmentTextTemplate = NLESegmentTextTemplate.dynamicCast(slot.mainSegment)
        if (null != nleSegmentTextTemplate) {
            applyTextTemplate(ve, slot, nleSegmentTextTemplate)
            return 2
        }
        val nleSegmentEffect = NLESegmentEffect.dynamicCast(slot.mainSegment)
        if (null != nleSegmentEffect) {
            applyEffectSegment(ve, slot, nleSegmentEffect)
            return 2
        }

        val nleSegmentComposerFilter = NLESegmentComposerFilter.dynamicCast(slot.mainSegment)
        if (null != nleSegmentComposerFilter) {
            composerHelper.addComposerFilter(nleSegmentComposerFilter)
            return 2
        }

        val nleSegmentFilter = NLESegmentFilter.dynamicCast(slot.mainSegment)
        if (null != nleSegmentFilter) {
            applySegmentFilter(ve, slot, nleSegmentFilter)
            return 2
        }
        // Time-effect segments are not matched on add, so a newly added time-effect slot returns
        // the negative code and is applied by rebuildTrackSlots during the full rebuild.
        return -203
    }

    private fun removeSlot(
        ve: VEEditor,
        oriTrack: NLETrack,
        slot: NLETrackSlot,
        slotIndex: Int?,
        slotList: List<NLETrackSlot>?,
    ): Int {
        // Counterpart of addSlot for a removed slot. It returns the same kind of render bit, or a
        // negative code for text templates, plain filters, video off the main track and any other
        // unmatched segment.
        val nleSegmentVideo = NLESegmentVideo.dynamicCast(slot.mainSegment)
        if (null != nleSegmentVideo) {
            if (oriTrack.mainTrack) {
                deleteVideoSlot(ve, oriTrack, nleSegmentVideo, slot, slotIndex, slotList)
                return 4
            }
            return -204
        }
        val nleSegmentAudio = NLESegmentAudio.dynamicCast(slot.mainSegment)
        if (null != nleSegmentAudio) {
            // When the slot has no recorded index, the lookup falls back to track 0.
            val audioTrackIndex = indexStore.getSlotIndex(slot.uuid) ?: 0
            if (nleSegmentAudio.avFile?.resourceType == NLEResType.ALGORITHM_MV_AUDIO) {
                // Algorithm MV audio is deleted only when it sits on its own track rather than on
                // the MV background track; in that case its index and its audio filter records are
                // dropped. Either way it returns 1.
                if (audioTrackIndex != ve.mvBackgroundAudioTrackIndex) {
                    val res = ve.deleteAudioTrack(audioTrackIndex)
                    indexStore.removeAudioTrackFilters(audioTrackIndex, NLETrackType.AUDIO)
                    indexStore.setSlotIndex(slot.uuid, null)
                    NleLogger.logDebugFiltered(
                        res,
                        TAG,
                        "incrementDeleteAudioTrack, ret=$res"
                    )
                }
                return 1
            }
            // No editor track is recorded for music MV audio, so its removal changes nothing in
            // the editor.
            if (nleSegmentAudio.avFile?.resourceType == NLEResType.MUSIC_MV_AUDIO) {
                return 1
            }
            // An audio slot that sits on the MV background track is not deleted. Its volume is set
            // to 0 and its index mapping is cleared.
            if (audioTrackIndex == ve.mvBackgroundAudioTrackIndex) {
                indexStore.setSlotIndex(slot.uuid, null)
                ve.setVolume(ve.mvBackgroundAudioTrackIndex, 1, 0.0f)
                return 1
            }
            // Index and filter records are cleared only when the deletion succeeds, but the result
            // is 4 either way, so the editor is prepared again.
            val res = ve.deleteAudioTrack(audioTrackIndex, true)
            NleLogger.logDebug(TAG, "incrementDeleteAudioTrack, ret=$res")
            if (res >= 0) {
                indexStore.removeTrackFilters(slot.uuid)
                indexStore.removeAudioTrackFilters(audioTrackIndex, NLETrackType.AUDIO)
                indexStore.setSlotIndex(slot.uuid, null)
            }
            return 4
        }

        if (null != NLESegmentSticker.dynamicCast(slot.mainSegment)) {
            stickerHelper.removeSticker(slot)
            return 2
        }
        // Effects are removed from the global filter chain by their recorded index. Composer
        // filters are removed through replaceGlobalComposerFilter with the old segment.
        if (null != NLESegmentEffect.dynamicCast(slot.mainSegment)) {
            deleteGlobalEffect(ve, slot)
            return 2
        }
        val oldNleSegmentComposerFilter = NLESegmentComposerFilter.dynamicCast(slot.mainSegment)
        if (null != oldNleSegmentComposerFilter) {
            composerHelper.replaceGlobalComposerFilter(oldNleSegmentComposerFilter)
            return 2
        }
        // Time effects change playback timing, so removing one asks for a prepare (4).
        if (null != NLESegmentTimeEffect.dynamicCast(slot.mainSegment)) {
            deleteTimeEffect(ve, slot)
            return 4
        }
        return -204
    }

    private fun updateSlot(
        ve: VEEditor, oriSlot: NLETrackSlot, newSlot: NLETrackSlot,
        newTrack: NLETrack,
    ): Int {
        // Any change of transition name, including a transition appearing or disappearing where
        // one side is null, forces a rebuild. For video slots the code starts at 2 and becomes 6
        // when the slot moves on the timeline; source or trim changes OR in 4, so a move plus a
        // trim change still gives 6.
        if (NLESegmentTransition.dynamicCast(oriSlot.mainSegment)?.name != NLESegmentTransition.dynamicCast(
                newSlot.mainSegment
            )?.name
        ) {
            return -205
        }
        val newSlotMain = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
        if (null != newSlotMain) {
            var returnCode = 2
            if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime) {
                returnCode = 6
            }
            val oriSlotMain = NLESegmentVideo.dynamicCast(oriSlot.mainSegment)
            // Reversing a clip changes the file that is played and is not patched incrementally.
            if (oriSlotMain.rewind != newSlotMain.rewind) {
                return -205
            }

            // Sources are compared through getAudioPath, which follows rewind to the reversed
            // file, so a changed resource reloads the clip source.
            if (getAudioPath(NLESegmentAudio.dynamicCast(oriSlotMain)) != getAudioPath(NLESegmentAudio.dynamicCast(newSlotMain))) {
                updateVideoSource(ve, newTrack, newSlot, newSlotMain)
                returnCode = returnCode or 4
            }
            // A trim change resends the clip's timeline params, including speed or curve points,
            // through updateVideoTime.
            if (oriSlotMain.timeClipStart != newSlotMain.timeClipStart ||
                oriSlotMain.timeClipEnd != newSlotMain.timeClipEnd
            ) {
                updateVideoTime(ve, newTrack, newSlot, newSlotMain)
                returnCode = returnCode or 4
            }
            // The canvas style is applied only to main-track clips. Transform, crop, volume, voice
            // changer, filters and image animation are reapplied on every update, because each of
            // them either adds its filter or updates it by stored index.
            if (newTrack.mainTrack) {
                this.applyCanvasStyle(ve, newSlot, newSlotMain)
            }
            this.applyVideoTransform(ve, newTrack, newSlot, newSlotMain)
            this.applyCrop(ve, newSlot, newSlotMain)
            this.applyAudioVolume(ve, newSlot, newSlotMain)
            this.applyAudioType(ve, newSlot, newSlotMain)
            // 编辑过程中的滤镜
            newSlot.filters?.forEach {
                addOrUpdateSlotFilter(ve, newSlot, oriSlot, it)
            }
            applyImageAnimation(ve, newSlot, oriSlot)
            return returnCode
        }
        // 音频变换
        val newSlotAudio = NLESegmentAudio.dynamicCast(newSlot.mainSegment)
        if (newSlotAudio != null) {
            val oldSlotAudio = NLESegmentAudio.dynamicCast(oriSlot.mainSegment)

            // A repeat count changed to 1 deletes the slot's audio track, runs rebuildAudioTrack
            // on newTrack and prepares at once. Example: -1 → 1 takes this path, while 1 → -1
            // falls through to the range update below.
            if (newSlotAudio.repeatCount != oldSlotAudio.repeatCount && newSlotAudio.repeatCount == 1) {
                // 循环次数改为 1 时，删除原音轨后重建
                val trackIndex = indexStore.getSlotIndex(newSlot.uuid) ?: 0
                val res = ve.deleteAudioTrack(trackIndex, true)
                if (res >= 0) {
                    indexStore.removeTrackFilters(newSlot.uuid)
                    indexStore.removeAudioTrackFilters(trackIndex, NLETrackType.AUDIO)
                    indexStore.setSlotIndex(newSlot.uuid, null)
                    rebuildAudioTrack(ve, newTrack)
                    ve.prepare()
                }
            }
            // A change of slot position or clip range, or a switch to looping (-1), drops the
            // slot's filter records and resends the audio track range through updateSlotAudio.
            if ((newSlot.startTime != oriSlot.startTime) || (newSlot.endTime != oriSlot.endTime) ||
                (newSlotAudio.timeClipStart != oldSlotAudio.timeClipStart) || (newSlotAudio.timeClipEnd != oldSlotAudio.timeClipEnd) ||
                (newSlotAudio.repeatCount != oldSlotAudio.repeatCount && newSlotAudio.repeatCount == -1)
            ) {
                indexStore.removeTrackFilters(newSlot.uuid)
                updateSlotAudio(ve, newSlot, newSlotAudio)
            }
            this.applyAudioVolume(ve, newSlot, newSlotAudio)
            this.applyAudioType(ve, newSlot, newSlotAudio)
            this.applyAudioFade(ve, newSlot, newSlotAudio)
            // 编辑过程中的滤镜
            newSlot.filters?.forEach {
                addOrUpdateSlotFilter(ve, newSlot, oriSlot, it)
            }
            return 1
        }
        // The remaining segment types are handled by helpers that add or update by slot UUID, so
        // the same calls serve add, rebuild and update.
        val newSlotSticker = NLESegmentSticker.dynamicCast(newSlot.mainSegment)
        if (newSlotSticker != null) {
            stickerHelper.updateSticker(newTrack, newSlot, oriSlot)
            return 2
        }
        val newSlotTextTemplate = NLESegmentTextTemplate.dynamicCast(newSlot.mainSegment)
        if (newSlotTextTemplate != null) {
            applyTextTemplate(ve, newSlot, newSlotTextTemplate)
            return 2
        }
        val newSlotEffect = NLESegmentEffect.dynamicCast(newSlot.mainSegment)
        if (newSlotEffect != null) {
            applyEffectSegment(ve, newSlot, newSlotEffect)
            return 2
        }
        // 全局组合滤镜
        val newSlotComposerFilter = NLESegmentComposerFilter.dynamicCast(newSlot.mainSegment)
        if (newSlotComposerFilter != null) {
            val diffNleSegmentComposerFilter =
                NLESegmentComposerFilter.dynamicCast(oriSlot.mainSegment)
            composerHelper.updateGlobalComposerFilter(
                newSlotComposerFilter,
                diffNleSegmentComposerFilter
            )
            return 2
        }
        // 全局滤镜
        val newSlotFilter = NLESegmentFilter.dynamicCast(newSlot.mainSegment)
        if (newSlotFilter != null) {
            applySegmentFilter(ve, newSlot, newSlotFilter)
            return 2
        }
        // 时间特效
        val newSlotTimeEffect = NLESegmentTimeEffect.dynamicCast(newSlot.mainSegment)
        if (newSlotTimeEffect != null) {
            applyTimeEffect(ve, newSlot, newSlotTimeEffect)
            return 4
        }
        // Any segment type not matched above returns the negative code, which leads to a rebuild.
        return -205
    }

    /**
     * Reapplies every per-clip setting of a video slot during a full rebuild, in this order:
     * transform, crop, canvas (main track only), volume, voice changer, filters, image animation.
     * oriSlot is passed as null, so the image animation is treated as new.
     */
    private fun applyVideoSlotParams(
        ve: VEEditor,
        newTrack: NLETrack,
        newSlot: NLETrackSlot,
        newSlotMain: NLESegmentVideo
    ) {
        // 尝试配置 Transform
        this.applyVideoTransform(ve, newTrack, newSlot, newSlotMain)
        // 尝试配置 Crop
        this.applyCrop(ve, newSlot, newSlotMain)

        //如果为主轨道，尝试配置 Canvas 相关内容
        if (newTrack.mainTrack) {
            this.applyCanvasStyle(ve, newSlot, newSlotMain)
        }
        // 尝试配置音量/变声
        this.applyAudioVolume(ve, newSlot, newSlotMain)
        this.applyAudioType(ve, newSlot, newSlotMain)
        // 尝试配置滤镜
        newSlot.filters?.forEach {
            addOrUpdateSlotFilter(ve, newSlot, null, it)
        }
        applyImageAnimation(ve, newSlot, null)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun insertVideoClip(
        ve: VEEditor,
        newTrack: NLETrack,
        slotMain: NLESegmentVideo,
        slot: NLETrackSlot,
        slotIndex: Int?,
        slotList: List<NLETrackSlot>?,
    ) {
        // Inserts a clip into video track 0 at the position from getSlotInsertIndex, then records
        // the slot UUID at that position. A missing resource sends -1 as width and height. A
        // failed insert throws NLEPlaybackException, which setDataSource catches.
        val videoAV = slotMain.getAVFile()
        val videoClipSourceParam = VEClipSourceParam()
        videoClipSourceParam.clipFilePath = videoAV?.resourceFile ?: ""
        videoClipSourceParam.clipWidth = if (videoAV == null) -1 else videoAV.width.toInt()
        videoClipSourceParam.clipHeight = if (videoAV == null) -1 else videoAV.height.toInt()
        val videoClipTimelineParam = VEClipTimelineParam()
        videoClipTimelineParam.trimIn = slotMain.getTimeClipStart().longMicrosToMillis()
        videoClipTimelineParam.trimOut = slotMain.getTimeClipEnd().longMicrosToMillis()

        // With curve speed points the constant speed is still sent, and the X and Y arrays are
        // filled pairwise from the same points.
        if (slotMain.curveSpeedPoints.isNullOrEmpty()) {
            videoClipTimelineParam.speed = slotMain.absSpeed.toDouble()
        } else {
            val speedPointX = FloatArray(slotMain.curveSpeedPoints.size)
            val speedPointY = FloatArray(slotMain.curveSpeedPoints.size)
            slotMain.curveSpeedPoints.forEachIndexed { index, point ->
                speedPointX[index] = point.x
                speedPointY[index] = point.y
            }

            videoClipTimelineParam.apply {
                speed = slotMain.absSpeed.toDouble()
                curveSpeedPointX = speedPointX
                curveSpeedPointY = speedPointY
            }
        }
        // slotIndex is given when a whole track is added; otherwise the position is worked out
        // from slotList and the stored clip order.
        val insertIndex = getSlotInsertIndex(slot, slotIndex, slotList)
        val insterRet = ve.insertClip(0, insertIndex, videoClipSourceParam, videoClipTimelineParam)
        if (insterRet < 0) {
            throw NLEPlaybackException("incrementSlotAdd, insertClip error from ve : $insterRet")
        }
        val slotId = slot.uuid
        // Track index and clip position are recorded before the apply calls below, which look both
        // up in indexStore.
        indexStore.setTrackIndex(slotId, 0)
        indexStore.insertSlotUUID(insertIndex, slotId)
        this.applyCanvasStyle(ve, slot, slotMain)
        this.applyVideoTransform(ve, newTrack, slot, slotMain)
        this.applyCrop(ve, slot, slotMain)
        this.applyAudioVolume(ve, slot, slotMain)
        this.applyAudioType(ve, slot, slotMain)
        slot.filters?.forEach {
            addOrUpdateSlotFilter(ve, slot, null, it)
        }
        applyImageAnimation(ve, slot, null)
    }

    // 主轨时间轴增量更新方法
    private fun updateMainTrackSceneTime(
        ve: VEEditor,
        newSlotList: List<NLETrackSlot>,
        oriSlotList: List<NLETrackSlot>,
        isAddOrDeleteExist: Boolean
    ) {
        // canvas 不需要时间矫正
        if (scene == Scene.CANVAS) {
            return
        }
        // Without an add or delete, the two lists are compared position by position, so a size
        // mismatch is logged and nothing is sent.
        if (!isAddOrDeleteExist && newSlotList.size != oriSlotList.size) {
            NleLogger.logError(
                TAG,
                "updateVideoMainTrackSceneTime, newSortedSlots.size:${newSlotList.size}, oriSortedSlots.size:${oriSlotList.size}, not match"
            )
            return
        }
        // Each new slot is compared with the old slot at the same index, and new slots beyond the
        // old size count as changed. Example: old [A,B] and new [A,B,C] marks a change at index 2
        // even when A and B are identical.
        val oriSize = oriSlotList.size
        val size = newSlotList.size
        val files = arrayOfNulls<String>(size)
        val trimIns = IntArray(size)
        val trimOuts = IntArray(size)
        val speeds = DoubleArray(size)
        val rotate = arrayOfNulls<ROTATE_DEGREE>(size)
        val enables = BooleanArray(size)

        // 与原主轨逐个比较，有任何差异才需要更新
        var isChanged = false
        newSlotList.forEachIndexed { newSlotIndex, slot ->
            val nleSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
            val oriSlot = if (newSlotIndex < oriSize) oriSlotList[newSlotIndex] else null
            val oriSegment = NLESegmentVideo.dynamicCast(oriSlot?.mainSegment)
            enables[newSlotIndex] = slot.enable
            if (oriSlot == null || slot.enable != oriSlot.enable) {
                isChanged = true
            }
            files[newSlotIndex] = nleSegment.resource?.resourceFile ?: ""
            val path = nleSegment.resource?.resourceFile ?: ""
            if (path != oriSegment?.resource?.resourceFile) {
                isChanged = true
            }
            trimIns[newSlotIndex] = nleSegment.timeClipStart.longMicrosToMillis()
            if (oriSegment == null || nleSegment.timeClipStart != oriSegment.timeClipStart) {
                isChanged = true
            }
            trimOuts[newSlotIndex] = nleSegment.timeClipEnd.longMicrosToMillis()
            if (oriSegment == null || nleSegment.timeClipEnd != oriSegment.timeClipEnd) {
                isChanged = true
            }
            speeds[newSlotIndex] = nleSegment.absSpeed.toDouble()
            if (oriSegment == null || nleSegment.absSpeed != oriSegment.absSpeed) {
                isChanged = true
            }
            rotate[newSlotIndex] = slot.rotation.toRotateDegree()
            if (oriSlot == null || slot.rotation != oriSlot.rotation) {
                isChanged = true
            }
        }
        // The whole main track is resubmitted in one updateSceneTime call, and every slot's volume
        // is reapplied afterwards. When nothing differs and no add or delete happened, no editor
        // call is made.
        if (isChanged || isAddOrDeleteExist) {
            val sceneParam = VETimelineParams(files)
            sceneParam.vTrimIn = trimIns
            sceneParam.vTrimOut = trimOuts
            sceneParam.speed = speeds
            sceneParam.rotate = rotate
            sceneParam.enable = enables
            ve.updateSceneTime(sceneParam)

            newSlotList.forEach {
                applyAudioVolume(ve, it, NLESegmentVideo.dynamicCast(it.mainSegment))
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun deleteVideoSlot(
        ve: VEEditor,
        oriTrack: NLETrack,
        slotMain: NLESegmentVideo,
        slot: NLETrackSlot,
        slotIndex: Int?,
        slotList: List<NLETrackSlot>?,
    ) {
        // Deletes a main-track clip at the position stored for its UUID; an unknown UUID uses -1.
        // A negative result throws before any index record is touched.
        val slotId = slot.uuid
        val deleteIndex = indexStore.getVideoClipIndex(slotId) ?: -1
        val ret = ve.deleteClip(0, deleteIndex)
        NleLogger.logDebugFiltered(
            ret,
            TAG,
            "incrementSlotDelete, deleteClip, index = $deleteIndex, ret = $ret"
        )
        if (ret < 0) {
            throw NLEPlaybackException("incrementSlotDelete, deleteClip error from ve : $ret")
        }
        // After deletion the UUID is removed from the clip order and the slot's filter records are
        // dropped.
        indexStore.setTrackIndex(slotId, null)
        indexStore.removeSlotUUIDAt(deleteIndex)
        indexStore.removeSlotFilters(slot.uuid)
        // When video track 0 is left with no clips, its track-level audio filter records are
        // cleared as well.
        val allClips = ve.getAllClips(0, 0)
        if (allClips != null && allClips.isEmpty()) {
            indexStore.removeAudioTrackFilters(0, NLETrackType.VIDEO)
        }
    }

// ===================================================================================== //
//  NLEModel 全量构建过程
//
//  NLEModel：
//  通过全量数据反向构建 VEEditor
//
// ===================================================================================== //

    private fun rebuildTracks(ve: VEEditor, nleModel: NLEModel) {
        // 先处理视频轨道
        nleModel.tracks.forEach {
            // Full build order: clips of enabled video tracks first, then audio tracks and the MV
            // algorithm path, then transitions once the clips exist, then prepare, and only after
            // that the per-slot parameters.
            if (it.enable && it.trackType == NLETrackType.VIDEO) {
                if (it.mainTrack) {
                    rebuildMainVideoTrack(ve, it)
                } else {
                    rebuildExternalVideoTrack(ve, it)
                }
            }
        }

        // 再处理音频轨道与 mv 轨道
        nleModel.tracks.forEach {
            // Disabled tracks are skipped in this audio and MV pass, while the transition and
            // per-slot passes below go over every track regardless of enable.
            if (!it.enable) return@forEach
            when (it.trackType) {
                NLETrackType.AUDIO -> {
                    if (TrackAudioChecker.isAllKaraokeAudio(it)) {
                        rebuildKaraokeAudioTrack(it)
                    } else {
                        rebuildAudioTrack(ve, it)
                    }
                }
                // Only the algorithm path is taken from the MV track here; the MV listener and
                // beat result were set up by prepareMvTrack before the editor was created.
                NLETrackType.MV -> {
                    val newTrackMV = NLETrackMV.dynamicCast(it)
                    newTrackMV?.let { mv ->
                        mvAlgorithmPath = mv.algorithm?.resourceFile ?: ""
                    }
                }
                else -> {
                }
            }
        }
        // 必须在资源添加完成之后才可以处理转场
        nleModel.tracks.forEach {
            if (it.trackType == NLETrackType.VIDEO) {
                it.sortedSlots.forEach { slot ->
                    rebuildSlotTransition(ve, slot)
                }
            }
        }
        // 执行 prepare
        val ret = ve.prepare()
        NleLogger.logDebug(TAG, "rebuildTrack: prepare $ret")
        // Tracks are processed in ascending trackType order. Each track gets its slot parameters,
        // its main-track timeline when that applies, keyframes and, for audio and video, its
        // track-level filters.
        nleModel.tracks.sortedBy { it.trackType }
            .forEach { track ->
                this.rebuildTrackSlots(ve, track)
                // 主轨特殊处理
                if (isMainEnabledTrack(track)) {
                    rebuildMainTrackSceneTime(ve, track.sortedSlots)
                }
                maskHelper.rebuildSlotKeyFrame(track)
                // 处理音视频轨道级别的 filter
                when (track.trackType) {
                    NLETrackType.VIDEO,
                    NLETrackType.AUDIO,
                    -> {
                        trackHelper.syncAudioCommonFilters(null, track)
                        trackHelper.syncTrackFilters(null, track)
                    }
                    else -> {}
                }
            }
        // Audio slots with endTime -2 are resent through updateSlotAudio after everything else,
        // the same pass updateVESequence runs after an incremental change with bit 4.
        nleModel.tracks
            .filter { it.trackType == NLETrackType.AUDIO }
            .forEach {
                // 针对音频轨道的定长音频恢复
                it.sortedSlots.forEach { slot ->
                    if (slot.endTime.toInt() == -2) {
                        updateSlotAudio(ve, slot, NLESegmentAudio.dynamicCast(slot.mainSegment))
                    }
                }
            }
    }

    private fun rebuildTrackSlots(ve: VEEditor, track: NLETrack) {
        // Applies slot-level parameters by segment type. Composer filter slots are skipped and MV
        // segments are accepted without action; any other unmatched segment throws
        // NLEPlaybackException.
        track.sortedSlots
            .forEach { slot ->
                val nleSegmentVideo = NLESegmentVideo.dynamicCast(slot.mainSegment)
                if (nleSegmentVideo != null) {
                    applyVideoSlotParams(ve, track, slot, nleSegmentVideo)
                    return@forEach
                }
                val nleSegmentAudio = NLESegmentAudio.dynamicCast(slot.mainSegment)
                if (nleSegmentAudio != null) {
                    applyAudioSlotParams(ve, track, slot, nleSegmentAudio)
                    return@forEach
                }
                if (NLESegmentSticker.dynamicCast(slot.mainSegment) != null) {
                    stickerHelper.updateSticker(track, slot, null)
                    return@forEach
                }
                val nleSegmentTextTemplate = NLESegmentTextTemplate.dynamicCast(slot.mainSegment)
                if (nleSegmentTextTemplate != null) {
                    applyTextTemplate(ve, slot, nleSegmentTextTemplate)
                    return@forEach
                }
                val nleSegmentEffect = NLESegmentEffect.dynamicCast(slot.mainSegment)
                if (nleSegmentEffect != null) {
                    applyEffectSegment(ve, slot, nleSegmentEffect)
                    return@forEach
                }
                if (NLESegmentComposerFilter.dynamicCast(slot.mainSegment) != null) {
                    return@forEach
                }
                val nleSegmentFilter = NLESegmentFilter.dynamicCast(slot.mainSegment)
                if (nleSegmentFilter != null) {
                    applySegmentFilter(ve, slot, nleSegmentFilter)
                    return@forEach
                }
                val nleSegmentTimeEffect = NLESegmentTimeEffect.dynamicCast(slot.mainSegment)
                if (nleSegmentTimeEffect != null) {
                    applyTimeEffect(ve, slot, nleSegmentTimeEffect)
                    return@forEach
                }
                if (NLESegmentMV.dynamicCast(slot.mainSegment) == null) {
                    throw NLEPlaybackException("unknown while rebuildTrackSlot")
                }
            }
        // Second pass, for video tracks only: effects, masks, animations and the effectHelper step
        // run after every slot's base parameters are set.
        track.sortedSlots.forEach { slot ->
            if (track.trackType == NLETrackType.VIDEO) {
                rebuildSlotVideoEffects(ve, slot)
                textHelper.rebuildSlotMasks(slot)
                transitionHelper.rebuildSlotVideoAnimations(slot)
                effectHelper.apply(slot)
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun applyAudioSlotParams(
        ve: VEEditor,
        newTrack: NLETrack,
        newSlot: NLETrackSlot,
        newSlotMain: NLESegmentAudio
    ) {
        // The same audio settings that addSlot applies to an audio slot, without the MV background
        // track handling.
        this.applyAudioVolume(ve, newSlot, newSlotMain)
        this.applyAudioType(ve, newSlot, newSlotMain)
        this.applyAudioFade(ve, newSlot, newSlotMain)
        newSlot.filters?.forEach {
            addOrUpdateSlotFilter(ve, newSlot, null, it)
        }
    }

    private fun rebuildSlotVideoEffects(ve: VEEditor, slot: NLETrackSlot) {
        // Each of the slot's video effects is added or updated through applyVideoEffect.
        slot.videoEffects?.forEach {
            applyVideoEffect(ve, slot, it)
        }
    }

    // 全量重建时的主轨时间轴
    private fun rebuildMainTrackSceneTime(ve: VEEditor, slotList: List<NLETrackSlot>) {
        // Full-rebuild counterpart of updateMainTrackSceneTime. It always submits the whole track
        // without comparing, except in the CANVAS scene, and then reapplies each slot's volume.
        if (scene == Scene.CANVAS) {
            return
        }
        val size = slotList.size
        val files = arrayOfNulls<String>(size)
        val trimIns = IntArray(size)
        val trimOuts = IntArray(size)
        val speeds = DoubleArray(size)
        val rotate = arrayOfNulls<ROTATE_DEGREE>(size)
        val enables = BooleanArray(size)

        slotList.forEachIndexed { index, slot ->
            val nleSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
            enables[index] = slot.enable
            files[index] = nleSegment.resource?.resourceFile ?: ""
            trimIns[index] = nleSegment.timeClipStart.longMicrosToMillis()
            trimOuts[index] = nleSegment.timeClipEnd.longMicrosToMillis()
            speeds[index] = nleSegment.absSpeed.toDouble()
            rotate[index] = slot.rotation.toRotateDegree()
        }
        val sceneParam = VETimelineParams(files)
        sceneParam.vTrimIn = trimIns
        sceneParam.vTrimOut = trimOuts
        sceneParam.speed = speeds
        sceneParam.rotate = rotate
        sceneParam.enable = enables
        ve.updateSceneTime(sceneParam)

        slotList.forEach {
            applyAudioVolume(ve, it, NLESegmentVideo.dynamicCast(it.mainSegment))
        }
    }

    private fun rebuildAudioTrack(ve: VEEditor, newTrack: NLETrack): Int {
        // Adds one editor audio track per audio slot and records its index. It returns 1, or 5
        // (1|4) when at least one track was added. Slots with no path and MV audio types are
        // skipped, and a non-audio slot throws.
        var result = 1
        newTrack.sortedSlots.forEach { slot ->
            val slotMain = NLESegmentAudio.dynamicCast(slot.mainSegment)
                ?: throw NLEPlaybackException("[NLESegmentAudio] illegal in audio track")
            val path = getAudioPath(slotMain)
            if (path.isNullOrEmpty()) {
                return@forEach
            }
            // 过滤 mv 音频
            if (slotMain.avFile?.resourceType == NLEResType.MUSIC_MV_AUDIO ||
                slotMain.avFile?.resourceType == NLEResType.ALGORITHM_MV_AUDIO
            ) {
                return@forEach
            }
            // Bit 4 is set before addAudioTrack is called, so it is set even if the add itself
            // fails.
            result = result or 4
            val params = getAudioTrackParams(ve, slot, slotMain)
            // params holds trim in, trim out, sequence in and sequence out from
            // getAudioTrackParams, and a repeatCount of -1 turns on looping.
            val audioTrackIndex = ve.addAudioTrack(
                path,
                params[0],
                params[1],
                params[2],
                params[3],
                slotMain.repeatCount == -1,
                true
            )

            // keepTone is applied to track type 1 at the new track index; the clip index is looked
            // up by UUID and falls back to 0.
            ve.setClipReservePitch(
                1,
                audioTrackIndex,
                indexStore.getVideoClipIndex(slot.uuid) ?: 0,
                slotMain.keepTone
            )
            indexStore.setSlotIndex(slot.uuid, audioTrackIndex)

            NleLogger.logDebugFiltered(
                audioTrackIndex,
                TAG,
                "rebuildAudioTrack, TrackIndex:$audioTrackIndex"
            )
        }
        return result
    }

    private fun rebuildKaraokeAudioTrack(newTrack: NLETrack): Int {
        // Karaoke slots get no editor track of their own; each is mapped to index 0, so volume and
        // filter lookups resolve there. A non-audio slot throws.
        newTrack.sortedSlots.forEach { slot ->
            NLESegmentAudio.dynamicCast(slot.mainSegment)
                ?: throw NLEPlaybackException("[NLESegmentAudio] illegal in karaoke audio track")
            indexStore.setSlotIndex(slot.uuid, 0)
        }
        return 1
    }

    private fun rebuildExternalVideoTrack(ve: VEEditor, newTrack: NLETrack) {
        // Each slot of a non-main video track becomes its own external video track with its clip
        // range, timeline position and layer, and the returned index is recorded as the slot's
        // track index.
        newTrack.sortedSlots.forEach { slot ->
            val slotMain = NLESegmentVideo.dynamicCast(slot.mainSegment)
                ?: throw NLEPlaybackException("[NLESegmentVideo] illegal in external video track")
            val audioTrackIndex =
                ve.addExternalVideoTrack(
                    getAudioPath(NLESegmentAudio.dynamicCast(slotMain)),
                    slotMain.timeClipStart.longMicrosToMillis(),
                    slotMain.timeClipEnd.longMicrosToMillis(),
                    slot.startTime.longMicrosToMillis(),
                    slot.measuredEndTime.longMicrosToMillis(),
                    slot.layer
                )
            indexStore.setTrackIndex(slot.uuid, audioTrackIndex)
            NleLogger.logDebugFiltered(
                audioTrackIndex,
                TAG,
                "rebuildExternalVideoTrack, TrackIndex: $audioTrackIndex"
            )
        }
    }

    private fun rebuildSlotTransition(ve: VEEditor, slot: NLETrackSlot) {
        // Applies a slot's end transition at its clip index; slots without one return at once.
        // Overlapping transitions use the variable-time type and others the single type. Any
        // non-zero result throws.
        val tran = slot.endTransition ?: return
        val transParams = VETransitionFilterParam().apply {
            transName = tran.effectSDKTransition?.resourceFile ?: ""
            tranDuration = tran.transitionDuration.longMicrosToMillis()
            tranType = if (tran.overlap) {
                VETransitionFilterParam.TransitionType.TransitionType_VARIABLE_TIME.ordinal
            } else {
                VETransitionFilterParam.TransitionType.TransitionType_SINGLE.ordinal
            }
        }
        val ret = ve.changeTransitionAt(
            indexStore.getVideoClipIndex(slot.uuid) ?: 0,
            transParams
        )
        NleLogger.logDebugFiltered(ret, TAG, "rebuildSlotTransition VEResult: $ret")
        if (ret != 0) {
            throw NLEPlaybackException("rebuildSlotTransition VETransitionFilterParam error from ve : $ret")
        }
    }

    /**
     * 主轨重建方法：一次性提交整条轨道上的片段信息
     */
    private fun rebuildMainVideoTrack(ve: VEEditor, newTrack: NLETrack) {
        // Submits all main-track clips in two batched calls: source params for every position
        // first, then timeline params. Each slot UUID is given track 0 and appended to the clip
        // order in the same sorted order that fills the arrays.
        val filesCount = newTrack.slots.size
        val indexes = IntArray(filesCount)
        val sourceParams = arrayOfNulls<VEClipSourceParam>(filesCount)
        val timelineParams = arrayOfNulls<VEClipTimelineParam>(filesCount)

        newTrack.sortedSlots
            .forEachIndexed { index, slot ->
                val slotMain = NLESegmentVideo.dynamicCast(slot.mainSegment)
                    ?: throw NLEPlaybackException("[NLESegmentVideo] illegal in main video track")
                val path = getAudioPath(NLESegmentAudio.dynamicCast(slotMain))
                // A negative clip start falls back to the slot's timeline start, and a clip end of
                // 0 or less falls back to the slot's end. Example: timeClipStart -1 with
                // slot.startTime 2,000,000 gives trimIn from 2,000,000 before longMicrosToMillis.
                val trimIn = (if (slotMain.timeClipStart < 0L) slot.startTime else slotMain.timeClipStart).longMicrosToMillis()
                val trimOut = (if (slotMain.timeClipEnd <= 0L) slot.endTime else slotMain.timeClipEnd).longMicrosToMillis()
                val speed = slotMain.absSpeed.toDouble()
                val sourceParam = VEClipSourceParam()
                sourceParam.sourceType = 0
                sourceParam.clipFilePath = path
                NleLogger.logDebug(
                    TAG,
                    "clipFilePath=${sourceParam.clipFilePath}, sourceType=${sourceParam.sourceType}"
                )
                val timelineParam = VEClipTimelineParam()
                timelineParam.trimIn = trimIn
                timelineParam.trimOut = trimOut
                if (slotMain.curveSpeedPoints.isNullOrEmpty()) {
                    timelineParam.speed = speed
                } else {
                    val speedPointX = FloatArray(slotMain.curveSpeedPoints.size)
                    val speedPointY = FloatArray(slotMain.curveSpeedPoints.size)
                    slotMain.curveSpeedPoints.forEachIndexed { pointIndex, point ->
                        speedPointX[pointIndex] = point.x
                        speedPointY[pointIndex] = point.y
                    }
                    timelineParam.speed = speed
                    timelineParam.curveSpeedPointX = speedPointX
                    timelineParam.curveSpeedPointY = speedPointY
                }
                indexes[index] = index
                sourceParams[index] = sourceParam
                timelineParams[index] = timelineParam
                // The track index and clip position are recorded before setClipReservePitch, which
                // reads both back from indexStore.
                indexStore.setTrackIndex(slot.uuid, 0)
                indexStore.addSlotUUID(slot.uuid)
                ve.setClipReservePitch(
                    0,
                    indexStore.getTrackIndex(slot.uuid) ?: 0,
                    indexStore.getVideoClipIndex(slot.uuid) ?: 0,
                    slotMain.keepTone
                )
            }
        val result = ve.updateClipSourceParam(0, indexes, sourceParams)
        NleLogger.logDebugFiltered(
            result,
            TAG,
            "rebuildTrackVideo: updateClipSourceParam: $result"
        )
        // If the source update fails, the timeline params are never sent and nothing is thrown.
        if (result < 0) {
            return
        }
        ve.updateClipsTimelineParam(0, indexes, timelineParams)
        NleLogger.logDebugFiltered(
            result,
            TAG,
            "rebuildTrackVideo: updateClipsTimelineParam: $timelineParams"
        )
    }

    // ===================================== Helper methods below ==================================== //

    private fun buildFilterParamJson(nleSegmentFilter: NLESegmentFilter): String {
        // Builds the filter's JSON parameter string from its intensity, with fixed ratios for two
        // named filters. Example with intensity 0.5: reshape gives intensity 0.5, eyeIntensity
        // 0.35 and cheekIntensity 0.5; beauty_filter gives intensity 0.35 and Internal_Sharpen
        // 0.35, which becomes 0.0 when intensity is 0 or less. video_effect always sends 1.0.
        val intensity = nleSegmentFilter.intensity
        return when (nleSegmentFilter.getFilterName()) {
            "reshape" -> "{\"intensity\":${intensity}, \"eyeIntensity\":${0.7f * intensity}" +
                    ", \"cheekIntensity\":${intensity}" +
                    "}"
            "beauty_filter" -> "{\"intensity\":${intensity * 0.7f}" +
                    ", \"Internal_Whiten\":0, \"Internal_Sharpen\":${if (intensity > 0) 0.35f else 0.0f}" +
                    "}"
            "video_effect" -> "{\"intensity\":1.0}"
            else -> "{\"intensity\":$intensity}"
        }
    }

    // 全局滤镜/特效所在的轨道类型
    private fun getGlobalFilterTrackType(): Int {
        // Track type for global filters and effects: 2 only in the CANVAS scene when sceneFlag is
        // false, otherwise 0.
        return if (scene == Scene.CANVAS && !sceneFlag) 2 else 0
    }

    private fun getAudioPath(nleSegmentAudio: NLESegmentAudio): String? {
        // Rewound segments play the reversed file. Video segments also come through here, since
        // NLESegmentVideo is passed wherever an NLESegmentAudio is expected.
        if (nleSegmentAudio.getRewind()) {
            return nleSegmentAudio.getAVFile()?.getReverseResourceFile()
        } else {
            return nleSegmentAudio.getAVFile()?.getResourceFile()
        }
    }

    private fun buildTextTemplateDependParams(segment: NLESegmentTextTemplate): String {
        // Lists every font as a resource_id and path pair under depend_resource_list; it is passed
        // only when a template sticker is first added.
        val dependResources = JSONArray()
        segment.fonts.forEach { font ->
            val fontObject = JSONObject()
            fontObject.put("resource_id", font.resourceId)
            fontObject.put("path", font.resourceFile)
            dependResources.put(fontObject)
        }
        return "{\"depend_resource_list\":$dependResources}"
    }

    private fun buildTextTemplateInitParams(slot: NLETrackSlot, segment: NLESegmentTextTemplate): String {
        // Init params for a text template: duration and start in seconds, position from the raw
        // matrix (0 when there is none), rotation, the single scale repeated for x and y, and each
        // text clip's content with its index.
        val textList = JSONArray()
        segment.textClips.forEachIndexed { index, textClip ->
            val textObject = JSONObject()
            textObject.put("index", index)
            textObject.put("value", textClip.content)
            textList.put(textObject)
        }
        val textTemplateInitInfoParam = JSONObject()
        textTemplateInitInfoParam.put("duration", slot.duration.longMicrosToSeconds())
        val position = JSONArray()
        position.put(getRawMatrix(slot)?.transformX ?: 0.0f)
        position.put(getRawMatrix(slot)?.transformY ?: 0.0f)
        textTemplateInitInfoParam.put("position", position)
        textTemplateInitInfoParam.put("rotation", slot.rotation)
        val scale = JSONArray()
        scale.put(slot.scale)
        scale.put(slot.scale)
        textTemplateInitInfoParam.put("scale", scale)
        textTemplateInitInfoParam.put("start_time", slot.startTime.longMicrosToSeconds())
        textTemplateInitInfoParam.put("text_list", textList)
        return textTemplateInitInfoParam.toString()
    }

    private fun applyTextTemplate(ve: VEEditor, slot: NLETrackSlot, segment: NLESegmentTextTemplate) {
        // Adds or updates a text template sticker, returning early when there is no resource file.
        // An existing index only gets new init params; otherwise the template is first added with
        // its font dependencies. Both paths refresh the current frame, and a negative index from
        // the add is not recorded.
        val resourceFile = segment.effectSDKFile.resourceFile ?: return
        val initParams = buildTextTemplateInitParams(slot, segment)
        var stickerIndex = indexStore.getStickerIndex(slot.uuid) ?: -1
        if (stickerIndex >= 0) {
            ve.setInfoStickerTemplateParams(stickerIndex, initParams)
            ve.refreshCurrentFrame()
        } else {
            stickerIndex = ve.addInfoStickerTemplate(resourceFile, buildTextTemplateDependParams(segment))
            ve.setInfoStickerTemplateParams(stickerIndex, initParams)
            ve.refreshCurrentFrame()
        }
        if (stickerIndex < 0) {
            return
        }
        indexStore.setStickerIndex(slot.uuid, stickerIndex)
    }

    private fun applySegmentFilter(ve: VEEditor, slot: NLETrackSlot, segment: NLESegmentFilter) {
        // Adds a global filter once, spanning the slot's time range on the global filter track
        // type, then always updates its params. The slot's transformZ sets the filter order, and a
        // non-zero update result throws.
        val path = segment.effectSDKFilter.resourceFile ?: ""
        val filterParam = VEAmazingFilterParam()
        filterParam.path = path
        filterParam.param = buildFilterParamJson(segment)
        filterParam.order = slot.transformZ
        filterParam.filterDurationType = 0
        if (indexStore.getSlotEffectIndex(slot.uuid) == null) {
            indexStore.setSlotEffectIndex(
                slot.uuid,
                ve.addTrackFilter(
                    getGlobalFilterTrackType(),
                    0,
                    filterParam,
                    slot.startTime.longMicrosToMillis(),
                    slot.endTime.longMicrosToMillis()
                )
            )
        }
        val ret = ve.updateTrackFilterParam(indexStore.getSlotEffectIndex(slot.uuid) ?: 0, filterParam)
        if (ret != 0) {
            throw NLEPlaybackException("addOrUpdateSlotFilter VEAmazingFilterParam error from ve : $ret")
        }
    }

    // filter 相关 method
    @Suppress("UNUSED_PARAMETER")
    private fun applySlotFilter(
        ve: VEEditor,
        newSlot: NLETrackSlot,
        oriSlot: NLETrackSlot?,
        filter: NLEFilter
    ): Int {
        // Adds or updates a clip-level filter recorded under the slot UUID, the param and the
        // filter name. Segments with no effect path return 0, which addOrUpdateSlotFilter treats
        // as success. For video-class slots the filter is updated at the clip index, and other
        // slots pass -1.
        val path = filter.segment?.getEffectSDKFilter()?.resourceFile
        if (path != null && path.isNotEmpty()) {
            val asset = VEAmazingFilterParam()
            asset.path = path
            asset.param = buildFilterParamJson(filter.segment)
            asset.order = filter.transformZ
            asset.filterDurationType = 1

            if (indexStore.getTrackFilterIndex(newSlot.uuid, asset, filter.segment.filterName) == null
            ) {
                indexStore.setTrackFilterIndex(
                    newSlot.uuid,
                    asset,
                    filter.segment.filterName,
                    ve.addTrackFilter(
                        0,
                        indexStore.getTrackIndex(newSlot.uuid) ?: 0,
                        asset
                    )
                )
            }
            val slotIndex =
                if (newSlot.mainSegment.classType == NLEClassType.VIDEO) indexStore.getVideoClipIndex(
                    newSlot.uuid
                ) ?: -1
                else -1
            return ve.updateTrackClipFilter(
                slotIndex,
                indexStore.getTrackFilterIndex(
                    newSlot.uuid,
                    asset,
                    filter.segment.filterName
                ) ?: 0,
                asset
            )
        }
        return 0
    }

    private fun addOrUpdateSlotFilter(
        ve: VEEditor,
        newSlot: NLETrackSlot,
        oriSlot: NLETrackSlot?,
        filter: NLEFilter
    ) {
        // Wraps applySlotFilter and turns any non-zero editor result into NLEPlaybackException,
        // which aborts the current update.
        val filterName = filter.segment?.filterName ?: ""
        val ret = applySlotFilter(ve, newSlot, oriSlot, filter)
        NleLogger.logDebugFiltered(ret, TAG, "addOrUpdateSlotFilter ret: $ret, filterName: $filterName")
        if (ret != 0) {
            throw NLEPlaybackException("addOrUpdateSlotFilter  error from ve, ret: $ret, filterName: $filterName")
        }
    }

    private fun applyAudioFade(ve: VEEditor, slot: NLETrackSlot, audio: NLESegmentAudio) {
        // A fade needs a positive fade-in or fade-out. With both 0 nothing is added, and a
        // previously added fade filter is left as it was.
        if (audio.fadeInLength >= 0L && audio.fadeOutLength >= 0L &&
            (audio.fadeInLength > 0L || audio.fadeOutLength > 0L)
        ) {
            // Fade filters go on track type 1 at the slot's audio track index. Each is added once
            // and then updated with clip index 0.
            val fadeParam = VEAudioFadeFilterParam()
            fadeParam.fadeInLength = audio.fadeInLength.longMicrosToMillis()
            fadeParam.fadeOutLength = audio.fadeOutLength.longMicrosToMillis()
            if (indexStore.getParamIndex(slot.uuid, fadeParam) == null) {
                indexStore.setSlotParamIndex(
                    slot.uuid,
                    fadeParam,
                    ve.addTrackFilter(1, indexStore.getSlotIndex(slot.uuid) ?: 0, fadeParam)
                )
            }
            val ret = ve.updateTrackClipFilter(
                0,
                indexStore.getParamIndex(slot.uuid, fadeParam) ?: 0,
                fadeParam
            )
            if (ret != 0) {
                throw NLEPlaybackException("addOrUpdateSlotAudioFadeLength error from ve : $ret")
            }
        }
    }

    private fun applyAudioType(ve: VEEditor, slot: NLETrackSlot, audio: NLESegmentAudio) {
        // The voice changer is skipped in the MV scene and for segments without a changer, and a
        // null parse result returns without any editor call.
        if (scene == Scene.MV) {
            return
        }
        if (!audio.hasChanger()) {
            return
        }
        val bean = gson.fromJson(audio.changerToEffectJson(), VEAudioEffectBean::class.java) ?: return
        val effectParam = VEAudioEffectFilterParam()
        effectParam.audioEffectBean = bean
        // Video segments use track type 0 and a clip-level filter at the clip index. Audio
        // segments use track type 1 on their own audio track and a track-level param update.
        val trackType = if (audio !is NLESegmentVideo) 1 else 0
        val ret: Int
        if (trackType == 0) {
            val clipIndex = indexStore.getVideoClipIndex(slot.uuid) ?: 0
            if (indexStore.getTrackFilterIndex(slot.uuid, effectParam, "audio effect") == null) {
                indexStore.setTrackFilterIndex(
                    slot.uuid,
                    effectParam,
                    "audio effect",
                    ve.addTrackFilter(trackType, indexStore.getTrackIndex(slot.uuid) ?: 0, effectParam)
                )
            }
            ret = ve.updateTrackClipFilter(
                clipIndex,
                indexStore.getTrackFilterIndex(slot.uuid, effectParam, "audio effect") ?: 0,
                effectParam
            )
        } else {
            if (indexStore.getParamIndex(slot.uuid, effectParam) == null) {
                indexStore.setSlotParamIndex(
                    slot.uuid,
                    effectParam,
                    ve.addTrackFilter(trackType, indexStore.getSlotIndex(slot.uuid) ?: 0, effectParam)
                )
            }
            ret = ve.updateTrackFilterParam(
                indexStore.getParamIndex(slot.uuid, effectParam) ?: 0,
                effectParam
            )
        }
        if (ret != 0) {
            throw NLEPlaybackException("addOrUpdateSlotAudioType error from ve : $ret")
        }
    }

    private fun applyAudioVolume(ve: VEEditor, slot: NLETrackSlot, audio: NLESegmentAudio) {
        // Volume follows the same video/audio split as applyAudioType, with one more case. MV
        // audio, or any slot mapped to the MV background track, is set directly through setVolume,
        // and a false result becomes -1 and throws.
        val volumeParam = VEAudioVolumeFilterParam()
        volumeParam.volume = audio.volume
        val trackType = if (audio !is NLESegmentVideo) 1 else 0
        var ret = 0
        if (trackType == 0) {
            val clipIndex = indexStore.getVideoClipIndex(slot.uuid) ?: 0
            if (indexStore.getTrackFilterIndex(slot.uuid, volumeParam, "audio volume filter") == null) {
                indexStore.setTrackFilterIndex(
                    slot.uuid,
                    volumeParam,
                    "audio volume filter",
                    ve.addTrackFilter(trackType, indexStore.getTrackIndex(slot.uuid) ?: 0, volumeParam)
                )
            }
            ret = ve.updateTrackClipFilter(
                clipIndex,
                indexStore.getTrackFilterIndex(slot.uuid, volumeParam, "audio volume filter") ?: 0,
                volumeParam
            )
        } else {
            val audioTrackIndex = indexStore.getSlotIndex(slot.uuid) ?: 0
            val resourceType = audio.avFile?.resourceType
            if (resourceType != NLEResType.ALGORITHM_MV_AUDIO && resourceType != NLEResType.MUSIC_MV_AUDIO &&
                audioTrackIndex != ve.mvBackgroundAudioTrackIndex
            ) {
                if (indexStore.getParamIndex(slot.uuid, volumeParam) == null) {
                    val filterIndex = ve.addTrackFilter(trackType, audioTrackIndex, volumeParam)
                    indexStore.setSlotParamIndex(slot.uuid, volumeParam, filterIndex)
                }
                ret = ve.updateTrackFilterParam(
                    indexStore.getParamIndex(slot.uuid, volumeParam) ?: 0,
                    volumeParam
                )
            } else if (!ve.setVolume(audioTrackIndex, 1, audio.volume)) {
                // mv 音轨直接设置音量
                ret = -1
            }
        }
        if (ret != 0) {
            throw NLEPlaybackException("addOrUpdateSlotAudioVolume error from ve : $ret")
        }
    }

    private fun applyVideoEffect(ve: VEEditor, slot: NLETrackSlot, videoEffect: NLEVideoEffect) {
        // Adds or updates one partial video effect on the slot's track for the effect's own time
        // range. Without adjust params the JSON is intensity 1.0; otherwise each pair becomes a
        // property. amazingEngineType is 2 only when applyTargetType is 2, and any non-zero update
        // result throws.
        val resourceFile = videoEffect.segment.effectSDKEffect.resourceFile
        if (resourceFile.isNullOrEmpty()) {
            return
        }
        val paramJson = if (videoEffect.segment.adjustParamss.isNullOrEmpty()) {
            "{\"intensity\":1.0}"
        } else {
            val jsonObject = JsonObject()
            videoEffect.segment.adjustParamss.forEach {
                jsonObject.addProperty(it.first, it.second)
            }
            jsonObject.toString()
        }
        val effectParam = VEAmazingFilterParam()
        effectParam.path = resourceFile
        effectParam.param = paramJson
        effectParam.amazingEngineType = if (videoEffect.segment.applyTargetType != 2) 0 else 2
        effectParam.order = videoEffect.transformZ
        effectParam.filterDurationType = 0
        if (indexStore.getTrackFilterIndex(slot.uuid, effectParam, videoEffect.segment.effectName) == null) {
            indexStore.setTrackFilterIndex(
                slot.uuid,
                effectParam,
                videoEffect.segment.effectName,
                ve.addTrackFilter(
                    0,
                    indexStore.getTrackIndex(slot.uuid) ?: 0,
                    effectParam,
                    videoEffect.startTime.longMicrosToMillis(),
                    videoEffect.endTime.longMicrosToMillis()
                )
            )
        }
        val ret = ve.updateTrackFilterParam(
            indexStore.getTrackFilterIndex(slot.uuid, effectParam, videoEffect.segment.effectName) ?: 0,
            effectParam
        )
        NleLogger.logDebugFiltered(
            ret,
            TAG,
            "addOrUpdateSlotPartlyEffect, Path: $resourceFile, Order: ${videoEffect.transformZ}"
        )
        if (ret != 0) {
            throw NLEPlaybackException("addOrUpdateSlotEffect VEAmazingFilterParam error from ve : $ret")
        }
    }

    private fun applyEffectSegment(ve: VEEditor, slot: NLETrackSlot, segment: NLESegmentEffect) {
        // Global effect segment. AMAZING-tagged resources become an amazing filter on track 0,
        // whose time range is set when it is added. Other resources become an effect filter whose
        // time is updated separately below.
        val resourceFile = segment.effectSDKEffect.resourceFile
        if (resourceFile.isNullOrEmpty()) {
            return
        }
        val paramJson = if (segment.adjustParamss.isNullOrEmpty()) {
            "{\"intensity\":1.0}"
        } else {
            val jsonObject = JsonObject()
            segment.adjustParamss.forEach {
                jsonObject.addProperty(it.first, it.second)
            }
            jsonObject.toString()
        }
        if (segment.resource.resourceTag == NLEResTag.AMAZING) {
            val effectParam = VEAmazingFilterParam()
            effectParam.path = resourceFile
            effectParam.param = paramJson
            effectParam.amazingEngineType = if (segment.applyTargetType != 2) 0 else 2
            effectParam.order = slot.transformZ
            effectParam.filterDurationType = 0
            if (indexStore.getSlotEffectIndex(slot.uuid) == null) {
                indexStore.setSlotEffectIndex(
                    slot.uuid,
                    ve.addTrackFilter(
                        0,
                        0,
                        effectParam,
                        slot.startTime.longMicrosToMillis(),
                        slot.endTime.longMicrosToMillis()
                    )
                )
            }
            val ret = ve.updateTrackFilterParam(indexStore.getSlotEffectIndex(slot.uuid) ?: 0, effectParam)
            if (ret != 0) {
                throw NLEPlaybackException("addOrUpdateSlotEffect VEEffectFilterParam error from ve : $ret")
            }
        } else {
            // A zero-length slot removes the existing effect instead of updating it.
            if (slot.startTime == slot.endTime) {
                deleteGlobalEffect(ve, slot)
                return
            }
            val effectParam = VEEffectFilterParam()
            effectParam.effectPath = resourceFile
            if (segment.effectTag.isNotEmpty()) {
                effectParam.composerTags = arrayOf(segment.effectTag)
            }
            // Non-amazing effects are added once on the global filter track type, and their params
            // are pushed only at that point, so later calls change only the time range.
            if (indexStore.getSlotEffectIndex(slot.uuid) == null) {
                indexStore.setSlotEffectIndex(slot.uuid, ve.addTrackFilter(getGlobalFilterTrackType(), 0, effectParam))
                val ret = ve.updateTrackFilterParam(indexStore.getSlotEffectIndex(slot.uuid) ?: 0, effectParam)
                NleLogger.logDebugFiltered(
                    ret,
                    TAG,
                    "addOrUpdateGlobalEffect effectIndex: ${indexStore.getSlotEffectIndex(slot.uuid)}"
                )
            }
            val startTime = slot.startTime.longMicrosToMillis()
            val endTime = slot.endTime.longMicrosToMillis()
            // A converted end time of 0 leaves the range untouched. Otherwise the range is sent
            // only when both ends are non-negative and ordered: 1000 to 3000 is sent, 3000 to 1000
            // is not.
            if (endTime == 0) {
                return
            }
            if (startTime >= 0 && endTime >= 0 && endTime >= startTime) {
                val ret = ve.updateTrackFilterTime(indexStore.getSlotEffectIndex(slot.uuid) ?: -1, startTime, endTime)
                if (ret != 0) {
                    throw NLEPlaybackException("addOrUpdateSlotEffect VEEffectFilterParam error from ve : $ret")
                }
            }
        }
    }

    private fun applyCanvasStyle(ve: VEEditor, slot: NLETrackSlot, video: NLESegmentVideo) {
        // Adds or updates the clip's canvas background. Colour uses the filter name color_canvas,
        // while gradient, image and video frame share canvas blend. An unsupported type throws a
        // plain Exception, which setDataSource does not catch because it catches only
        // NLEPlaybackException.
        val canvasStyle = video.canvasStyle ?: return
        val canvasParam = VECanvasFilterParam()
        canvasParam.filterDurationType = 1
        val filterName = when (canvasStyle.type) {
            NLECanvasType.COLOR -> {
                canvasParam.sourceType = VECanvasFilterParam.SourceType.COLOR.ordinal
                canvasParam.color = canvasStyle.color.toInt()
                "color_canvas"
            }
            NLECanvasType.GRADIENT_COLOR -> {
                canvasParam.sourceType = VECanvasFilterParam.SourceType.GRADIENT_COLOR.ordinal
                canvasParam.gradientTopColor = canvasStyle.startColor.toInt()
                canvasParam.gradientBottomColor = canvasStyle.endColor.toInt()
                "canvas blend"
            }
            NLECanvasType.IMAGE -> {
                canvasParam.sourceType = VECanvasFilterParam.SourceType.IMAGE.ordinal
                canvasParam.imagePath = canvasStyle.image.resourceFile
                "canvas blend"
            }
            NLECanvasType.VIDEO_FRAME -> {
                canvasParam.sourceType = VECanvasFilterParam.SourceType.VIDEOFRAME.ordinal
                canvasParam.radius = canvasStyle.blurRadius.toInt()
                "canvas blend"
            }
            else -> throw Exception("not support this canvas type")
        }
        canvasParam.enableAntialiasing = canvasStyle.antialiasing
        // Like the other clip filters, this one is added once on the slot's track and then updated
        // at the slot's clip index; a non-zero update throws.
        if (indexStore.getTrackFilterIndex(slot.uuid, canvasParam, filterName) == null) {
            indexStore.setTrackFilterIndex(
                slot.uuid,
                canvasParam,
                filterName,
                ve.addTrackFilter(0, indexStore.getTrackIndex(slot.uuid) ?: 0, canvasParam)
            )
        }
        val clipIndex = indexStore.getVideoClipIndex(slot.uuid) ?: 0
        val ret = ve.updateTrackClipFilter(
            clipIndex,
            indexStore.getTrackFilterIndex(slot.uuid, canvasParam, filterName) ?: 0,
            canvasParam
        )
        if (ret != 0) {
            throw NLEPlaybackException("addOrUpdateSlotVideoCanvas error from ve : $ret")
        }
    }

    private fun applyCrop(ve: VEEditor, slot: NLETrackSlot, video: NLESegmentVideo) {
        // Sends the crop as four corner points in the order xLeft/yUpper, xRight/yUpper,
        // xLeft/yLower, xRight/yLower, each given as x then y.
        if (video.crop == null) {
            return
        }
        val cropFilterParam = VEVideoCropFilterParam()
        val crop = video.crop
        if (crop != null) {
            cropFilterParam.cropNodesCoord = floatArrayOf(
                crop.xLeft, crop.yUpper, crop.xRight, crop.yUpper,
                crop.xLeft, crop.yLower, crop.xRight, crop.yLower
            )
        }
        if (indexStore.getTrackFilterIndex(slot.uuid, cropFilterParam, "crop filter") == null) {
            indexStore.setTrackFilterIndex(
                slot.uuid,
                cropFilterParam,
                "crop filter",
                ve.addTrackFilter(0, indexStore.getTrackIndex(slot.uuid) ?: 0, cropFilterParam)
            )
        }
        val clipIndex = indexStore.getVideoClipIndex(slot.uuid) ?: 0
        val ret = ve.updateTrackClipFilter(
            clipIndex,
            indexStore.getTrackFilterIndex(slot.uuid, cropFilterParam, "crop filter") ?: 0,
            cropFilterParam
        )
        NleLogger.logDebugFiltered(
            ret,
            TAG,
            "addOrUpdateSlotVideoCrop: ${cropFilterParam.cropNodesCoord.toList()}"
        )
        if (ret != 0) {
            throw NLEPlaybackException("addOrUpdateSlotVideoCrop error from ve : $ret")
        }
    }

    private fun applyVideoTransform(ve: VEEditor, track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo) {
        // The clip transform is used only in the CANVAS scene. Mirror is 1 for X only, 2 for Y
        // only and 0 otherwise. The degree is 360 - rotation % 360, with 180 added to the rotation
        // first when both axes are mirrored. Example: rotation 90 gives 270, or 90 with both
        // mirrors; rotation 0 gives 360, which is reset to 0 below.
        if (scene != Scene.CANVAS) {
            return
        }
        var degree: Float
        val mirror: Int
        if (slot.getMirror_X() && !slot.getMirror_Y()) {
            mirror = 1
            degree = 360f - slot.rotation % 360f
        } else if (slot.getMirror_Y() && !slot.getMirror_X()) {
            mirror = 2
            degree = 360f - slot.rotation % 360f
        } else {
            degree = if (slot.getMirror_X() && slot.getMirror_Y()) {
                360f - (slot.rotation + 180) % 360f
            } else {
                360f - slot.rotation % 360f
            }
            mirror = 0
        }
        if (degree == 360.0f) {
            degree = 0.0f
        }
        val transformParam = VEVideoTransformFilterParam()
        val matrix = getRawMatrix(slot)
        if (matrix != null) {
            transformParam.transX = matrix.transformX
            transformParam.transY = matrix.transformY
            // The aspect ratio starts from the resource's stored size and switches to the size
            // reported by MediaUtil when that is positive, taking height over width for rotation
            // 90 or 270. Example: 1920x1080 with rotation 90 gives 1080/1920 = 0.5625.
            var ratio = video.resource.width.toFloat() / video.resource.height
            // 以实际解码尺寸计算宽高比
            val size = MediaUtil.getVideoSize(video.resource.resourceFile)
            if (size.width > 0 && size.height > 0) {
                ratio = if (size.rotation != 90 && size.rotation != 270) {
                    size.width.toFloat() / size.height
                } else {
                    size.height.toFloat() / size.width
                }
            }
            val crop = video.crop
            if (crop != null) {
                // A crop scales the ratio by crop width over crop height. Example: 0.5625 with a
                // crop from x 0 to 0.5 and y 0 to 1 gives 0.28125.
                ratio = ratio * abs(crop.xRight - crop.xLeft) / abs(crop.yUpper - crop.yLower)
            }
            val model = NLEModel.dynamicCast(stageModel?.stage)
            if (model != null) {
                // scaleFactor is set only when stageModel's stage is an NLEModel: the larger
                // relative matrix dimension times the track's scale for the canvas ratio and this
                // clip's ratio.
                transformParam.scaleFactor = max(matrix.relativeWidth, matrix.relativeHeight) *
                        track.getVideoScaleAfterFixCenter(model.canvasRatio, ratio)
            }
        }
        // Alpha, degree and mirror are set even without a matrix. Blend mode is set only for a
        // non-empty path, and the border only for a positive width.
        transformParam.alpha = video.alpha
        transformParam.degree = degree
        transformParam.mirror = mirror
        transformParam.transformType = VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_TRANSFORM.ordinal
        val blendModePath = video.blendFile?.resourceFile
        if (!TextUtils.isEmpty(blendModePath)) {
            transformParam.blendModePath = blendModePath
        }
        val canvasStyle = video.canvasStyle
        if (canvasStyle != null) {
            val borderWidth = canvasStyle.borderWidth.toInt()
            if (borderWidth > 0) {
                transformParam.borderWidth = borderWidth
                transformParam.borderColor = canvasStyle.borderColor.toInt()
            }
        }
        if (indexStore.getTrackFilterIndex(slot.uuid, transformParam, "transform") == null) {
            indexStore.setTrackFilterIndex(
                slot.uuid,
                transformParam,
                "transform",
                ve.addTrackFilter(0, indexStore.getTrackIndex(slot.uuid) ?: 0, transformParam)
            )
        }
        val clipIndex = indexStore.getVideoClipIndex(slot.uuid) ?: 0
        val ret = ve.updateTrackClipFilter(
            clipIndex,
            indexStore.getTrackFilterIndex(slot.uuid, transformParam, "transform") ?: 0,
            transformParam
        )
        NleLogger.logDebugFiltered(
            ret,
            TAG,
            "addOrUpdateSlotVideoTransform, transX: ${getRawMatrix(slot)?.transformX ?: 0.0f}, " +
                    "transY: ${getRawMatrix(slot)?.transformY ?: 0.0f}, degree: $degree, " +
                    "mirror: $mirror, scaleFactor: ${slot.scale}"
        )
        if (ret != 0) {
            throw NLEPlaybackException("addOrUpdateSlotVideoTransform error from ve : $ret")
        }
    }

    private fun applyTimeEffect(ve: VEEditor, slot: NLETrackSlot, segment: NLESegmentTimeEffect) {
        // Adds a time effect once per slot; when one already exists it is deleted and the method
        // calls itself, which then takes the add branch. Type 2 repeats three times, each part a
        // third of the slot, so a 3,000,000 slot gives repeatDuration from 1,000,000. Type 3 is
        // slow motion at 0.5 for half the slot's duration. Any other type throws a plain
        // Exception.
        if (indexStore.getSlotEffectIndex(slot.uuid) == null) {
            val timeEffectParam: VEBaseFilterParam? = when (segment.timeEffectType.toInt()) {
                2 -> {
                    val repeatParam = VERepeatFilterParam()
                    repeatParam.seqIn = slot.startTime.longMicrosToMillis()
                    repeatParam.repeatTime = 3
                    repeatParam.repeatDuration = (slot.duration / repeatParam.repeatTime).longMicrosToMillis()
                    repeatParam.timeMode = VEEditor.TIME_MODE.EDITOR_SLOMO_MODE.ordinal
                    repeatParam
                }
                3 -> {
                    val slowMotionParam = VESlowMotionFilterParam()
                    slowMotionParam.seqIn = slot.startTime.longMicrosToMillis()
                    slowMotionParam.slowMotionSpeed = 0.5f
                    slowMotionParam.slowMotionDuration =
                        ((slot.duration * slowMotionParam.slowMotionSpeed).toInt()).intMicrosToMillis()
                    slowMotionParam.timeMode = VEEditor.TIME_MODE.EDITOR_SLOMO_MODE.ordinal
                    slowMotionParam
                }
                else -> null
            }
            if (timeEffectParam == null) {
                throw Exception("NLEMediaJ, addTimeEffect, add invalid type")
            }
            val filterIndex = ve.addTimeEffect(0, 0, timeEffectParam)
            indexStore.setSlotEffectIndex(slot.uuid, filterIndex)
        } else {
            // 已存在时先删除再重新添加
            deleteTimeEffect(ve, slot)
            // If the deletion left the index recorded, the recursive call would delete again
            // without end, so this throws instead.
            if (indexStore.getSlotEffectIndex(slot.uuid) != null) {
                throw NLEPlaybackException("applyTimeEffect, deleteTimeEffect error from ve")
            }
            applyTimeEffect(ve, slot, segment)
        }
    }

    private fun getAudioTrackParams(ve: VEEditor, slot: NLETrackSlot, segment: NLESegmentAudio): List<Int> {
        // Computes trimIn, trimOut, seqIn and seqOut for an audio track, shortening the clip so it
        // fits the slot at the segment's speed. In the MV scene, a slot end of 0 or less is
        // replaced by the editor's duration. Example: clip 1,000,000–6,000,000, slot
        // 2,000,000–4,000,000, speed 2 covers 4,000,000 of source, giving 1,000,000, 5,000,000,
        // 2,000,000 and 4,000,000 before longMicrosToMillis.
        var clipDuration = segment.timeClipEnd - segment.timeClipStart
        val slotEndTime = if (scene == Scene.MV && slot.endTime <= 0L) {
            ve.duration.intMillisToMicros()
        } else {
            slot.measuredEndTime
        }
        val slotDuration = ((slotEndTime - slot.measuredStartTime) * segment.absSpeed).toLong()
        if (clipDuration >= slotDuration) {
            clipDuration = slotDuration
        }
        return listOf(
            segment.timeClipStart.longMicrosToMillis(),
            (segment.timeClipStart + clipDuration).longMicrosToMillis(),
            slot.measuredStartTime.longMicrosToMillis(),
            ((slot.measuredStartTime + clipDuration / segment.absSpeed).toLong()).longMicrosToMillis()
        )
    }

    private fun updateSlotAudio(ve: VEEditor, slot: NLETrackSlot, audio: NLESegmentAudio) {
        // Resends a slot's audio track range; a slot without a recorded track index is logged and
        // skipped. The MV scene sends only the clip range and the loop flag, and other scenes send
        // the four values from getAudioTrackParams. The result is only logged.
        val trackIndex = indexStore.getSlotIndex(slot.uuid)
        if (trackIndex == null) {
            NleLogger.logError(TAG, "updateSlotAudio FAIL, not found ${slot.uuid}")
            return
        }
        val ret = if (scene == Scene.MV) {
            ve.updateAudioTrack(
                trackIndex,
                audio.timeClipStart.longMicrosToMillis(),
                audio.timeClipEnd.longMicrosToMillis(),
                audio.repeatCount == -1
            )
        } else {
            val params = getAudioTrackParams(ve, slot, audio)
            ve.updateAudioTrack(
                trackIndex,
                params[0],
                params[1],
                params[2],
                params[3],
                audio.repeatCount == -1
            )
        }
        NleLogger.logDebugFiltered(ret, TAG, "updateAudioTrack, TrackIndex:$trackIndex")
    }

    @Suppress("UNUSED_PARAMETER")
    private fun updateVideoSource(ve: VEEditor, track: NLETrack, slot: NLETrackSlot, segment: NLESegmentVideo) {
        // Replaces the clip's source file at its recorded track and clip index; a failure is only
        // logged, not thrown.
        val sourceParam = VEClipSourceParam()
        sourceParam.sourceType = 0
        sourceParam.clipFilePath = getAudioPath(NLESegmentAudio.dynamicCast(segment))
        val trackIndex = indexStore.getTrackIndex(slot.uuid) ?: 0
        val clipIndexes = intArrayOf(indexStore.getVideoClipIndex(slot.uuid) ?: 0)
        val ret = ve.updateClipSourceParam(0, trackIndex, clipIndexes, arrayOf(sourceParam))
        if (ret < 0) {
            NleLogger.logErrorFiltered(ret, TAG, "addOrUpdateSlotVideoSource: ERROR, ret $ret")
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun updateVideoTime(ve: VEEditor, track: NLETrack, slot: NLETrackSlot, segment: NLESegmentVideo) {
        // Resends trim and speed, with curve points when present, for one clip and then calls
        // setClipReservePitch for it; a failure is only logged.
        val timelineParam = VEClipTimelineParam()
        timelineParam.trimIn = segment.timeClipStart.longMicrosToMillis()
        timelineParam.trimOut = segment.timeClipEnd.longMicrosToMillis()
        if (segment.curveSpeedPoints.isNullOrEmpty()) {
            timelineParam.speed = segment.absSpeed.toDouble()
        } else {
            val speedPointX = FloatArray(segment.curveSpeedPoints.size)
            val speedPointY = FloatArray(segment.curveSpeedPoints.size)
            segment.curveSpeedPoints.forEachIndexed { index, point ->
                speedPointX[index] = point.x
                speedPointY[index] = point.y
            }
            timelineParam.speed = segment.absSpeed.toDouble()
            timelineParam.curveSpeedPointX = speedPointX
            timelineParam.curveSpeedPointY = speedPointY
        }
        val trackIndex = indexStore.getTrackIndex(slot.uuid) ?: 0
        val clipIndexes = intArrayOf(indexStore.getVideoClipIndex(slot.uuid) ?: 0)
        val ret = ve.updateClipsTimelineParam(0, trackIndex, clipIndexes, arrayOf(timelineParam))
        ve.setClipReservePitch(
            0,
            indexStore.getTrackIndex(slot.uuid) ?: 0,
            indexStore.getVideoClipIndex(slot.uuid) ?: 0,
            false
        )
        if (ret < 0) {
            NleLogger.logErrorFiltered(ret, TAG, "addOrUpdateSlotVideoTime: ERROR, ret $ret")
        }
    }

    private fun applyImageAnimation(ve: VEEditor, slot: NLETrackSlot, oriSlot: NLETrackSlot?) {
        // Keeps at most one image scale animation filter per slot, recorded under the name
        // ImageVideoScaleAnimation. When several animations qualify, the last one in videoAnims is
        // used, for the old slot and the new slot alike.
        val filterIndex = indexStore.getSlotFilterIndex(
            slot.uuid,
            VEImageTransformFilterParam(),
            "ImageVideoScaleAnimation"
        ) ?: -1
        var oriAnimation: NLEVideoAnimation? = null
        oriSlot?.videoAnims?.forEach { nleVideoAnimation ->
            if (NLESegmentImageVideoAnimation.dynamicCast(nleVideoAnimation.segment) != null) {
                oriAnimation = nleVideoAnimation
            }
        }
        var newAnimation: NLEVideoAnimation? = null
        var newSegment: NLESegmentImageVideoAnimation? = null
        slot.videoAnims?.forEach { nleVideoAnimation ->
            val segment = NLESegmentImageVideoAnimation.dynamicCast(nleVideoAnimation.segment)
            if (segment != null) {
                newAnimation = nleVideoAnimation
                newSegment = segment
            }
        }
        val previous = oriAnimation
        val animation = newAnimation
        val segment = newSegment
        if (animation != null && segment != null) {
            var index = -1
            // The existing filter is reused when its time range is unchanged. The range is fixed
            // when the filter is added, so a new range deletes the old filter and adds a new one.
            // With no filter yet, index stays -1 and one is added.
            if (animation.startTime == previous?.startTime && animation.endTime == previous?.endTime ||
                filterIndex < 0
            ) {
                index = filterIndex
            } else {
                ve.deleteFilters(intArrayOf(filterIndex))
                indexStore.setSlotFilterIndex(
                    slot.uuid,
                    VEImageTransformFilterParam(),
                    "ImageVideoScaleAnimation",
                    null
                )
            }
            val transformParam = VEImageTransformFilterParam()
            transformParam.beginScale = segment.beginScale
            transformParam.endScale = segment.endScale
            if (index < 0) {
                index = ve.addTrackFilter(
                    0,
                    indexStore.getTrackIndex(slot.uuid) ?: 0,
                    transformParam,
                    animation.startTime.longMicrosToMillis(),
                    animation.endTime.longMicrosToMillis()
                )
                if (index >= 0) {
                    indexStore.setSlotFilterIndex(
                        slot.uuid,
                        VEImageTransformFilterParam(),
                        "ImageVideoScaleAnimation",
                        index
                    )
                }
            }
            // Scale values are pushed on every call, whether the filter was reused or just added.
            // A failed add, with a negative index, skips both the record and the update.
            if (index >= 0) {
                ve.updateTrackFilterParam(index, transformParam)
            }
        } else if (filterIndex >= 0) {
            // The slot no longer has an image animation, so the existing filter is removed and its
            // record cleared.
            ve.deleteFilters(intArrayOf(filterIndex))
            indexStore.setSlotFilterIndex(
                slot.uuid,
                VEImageTransformFilterParam(),
                "ImageVideoScaleAnimation",
                null
            )
        }
    }

    private fun prepareMvAlgorithm(slot: NLETrackSlot) {
        // Runs beat analysis for one audio slot against mvAlgorithmPath and stores it in
        // mvAudioResult, replacing any earlier result; the init listener from prepareMvTrack later
        // passes it to the editor. mvAlgorithmPath must be set before this is called.
        val startTime = slot.startTime.longMicrosToMillis()
        val endTime = slot.endTime.longMicrosToMillis()
        val audio = NLESegmentAudio.dynamicCast(slot.mainSegment) ?: return
        val audioPath = audio.avFile?.resourceFile ?: ""
        val clipStart = audio.timeClipStart.longMicrosToMillis()
        val clipEnd = audio.timeClipEnd.longMicrosToMillis()
        mvAudioResult = AudioBeatAnalyzer.analyzeAudioBeats(mvAlgorithmPath!!, audioPath, endTime - startTime, clipStart, clipEnd)
    }

    private fun prepareMvTrack(nleModel: NLEModel) {
        // Runs before the editor is created during a full rebuild, and does anything only when the
        // first enabled main track is an MV track. When its algorithm file is not blank and an
        // audio track exists, each slot of the first audio track is analysed, so mvAudioResult
        // ends up holding the last slot's result.
        val mainTrack = nleModel.tracks.firstOrNull { it.mainTrack && it.enable }
        val trackMV = NLETrackMV.dynamicCast(mainTrack) ?: return
        val bgmTrack = nleModel.tracks.firstOrNull { it.trackType == NLETrackType.AUDIO }
        val algorithmFile = trackMV.algorithm?.resourceFile
        if (algorithmFile != null && !algorithmFile.isBlank() && bgmTrack != null) {
            mvAlgorithmPath = trackMV.algorithm?.resourceFile ?: ""
            bgmTrack.sortedSlots.forEach {
                prepareMvAlgorithm(it)
            }
        }
        // Once MV initialisation finishes, every mask result is handed to the editor with its
        // result type, unknown types counting as image, followed by the stored beat result if
        // there is one. The listener reads veEditor when it fires.
        engineManager.setListenerForMV(object : VEListener.VEMVInitListener {
            override fun onInited() {
                trackMV.masks?.forEach { result ->
                    veEditor?.setExternalAlgorithmResult(
                        result.photo.resourceFile,
                        result.algorithmName,
                        result.mask.resourceFile,
                        when (result.resultInType) {
                            NLESegmentMVResultInType.TYPE_IMAGE.swigValue() ->
                                VEMVAlgorithmConfig.MV_REESULT_IN_TYPE.MV_REESULT_IN_TYPE_IMAGE
                            NLESegmentMVResultInType.TYPE_VIDEO.swigValue() ->
                                VEMVAlgorithmConfig.MV_REESULT_IN_TYPE.MV_REESULT_IN_TYPE_VIDEO
                            NLESegmentMVResultInType.TYPE_JSON.swigValue() ->
                                VEMVAlgorithmConfig.MV_REESULT_IN_TYPE.MV_REESULT_IN_TYPE_JSON
                            else -> VEMVAlgorithmConfig.MV_REESULT_IN_TYPE.MV_REESULT_IN_TYPE_IMAGE
                        }
                    )
                }
                val audioResult = mvAudioResult
                if (audioResult != null) {
                    veEditor?.setMVAudioBeatAlgorithmResult(audioResult)
                }
            }
        })
    }

    private fun isMainEnabledTrack(track: NLETrack): Boolean {
        // Main-track timeline passes run only for an enabled main track in the DEFAULT or
        // ALGORITHM scene.
        return track.mainTrack && track.enable &&
                (scene == Scene.DEFAULT || scene == Scene.ALGORITHM)
    }

    // 原有片段全部删除且存在新增片段
    private fun isAddOrDelExist(
        sortedList: List<NodeChange>,
        list: List<NLETrackSlot>
    ): Boolean {
        // Example: old [A,B] with deletes of A and B plus an add of C gives true; a delete of A
        // plus an add of C gives false. With an empty old list, any add gives true.
        val deleteChanges = sortedList.filter { it.type == NodeChangeType.CHANGE_TYPE_DELETE }
        val addChanges = sortedList.filter { it.type == NodeChangeType.CHANGE_TYPE_ADD }
        return deleteChanges.size == list.size && addChanges.isNotEmpty()
    }

    // 处理贴纸的即时变换，返回 true 表示已处理完毕
    private fun handleInstantMode(workingModel: NLEModel, lastStageModel: NLEModel?): Boolean {
        // Handles instant sticker edits without a diff. For transform and scale edits,
        // stickerHelper applies the change against the last stage, the marker is removed, and true
        // makes update record the stage and skip measurement and diffing. A remove marker only
        // clears the marker keys and returns false, so the model is then diffed normally.
        if (lastStageModel == null) {
            return false
        }
        val key = NLEInstantMode.getKey()
        if (!workingModel.hasTransientExtra(key)) {
            return false
        }
        val transientExtra = workingModel.getTransientExtra(key)
        if (transientExtra == NLEInstantMode.getInstantStickerTransform()) {
            stickerHelper.applyInstantTransform(workingModel, lastStageModel)
            workingModel.removeTransientExtraWithKey(key)
            return true
        }
        if (transientExtra == NLEInstantMode.getInstantStickerScale()) {
            stickerHelper.applyInstantScale(workingModel, lastStageModel)
            workingModel.removeTransientExtraWithKey(key)
            return true
        }
        if (transientExtra == NLEInstantMode.getInstantStickerRemove()) {
            workingModel.removeTransientExtraWithKey(NLEInstantMode.getPivotalStickerUUID())
            workingModel.removeTransientExtraWithKey(key)
        }
        return false
    }

    private fun bindSceneListener(model: NLEModel) {
        // The listener is created and registered with engineManager only once; later calls just
        // point it at the newest model.
        if (sceneListener == null) {
            val listener = FilterTrackListener(composerHelper, model)
            sceneListener = listener
            engineManager.addInfoListener(listener)
        }
        sceneListener?.nleModel = model
    }

    private fun getSlotInsertIndex(
        slot: NLETrackSlot,
        slotIndex: Int?,
        slotList: List<NLETrackSlot>?
    ): Int {
        // Finds where a new main-track clip goes in the stored clip order. An explicit slotIndex
        // wins, no slotList gives -1 and an empty order gives 0. Otherwise it returns the position
        // of the first stored clip whose start, looked up in slotList, is at or after this slot's
        // end, or the end of the order. Example: stored [A,B,C] starting at 0, 5 s and 8 s gives 1
        // for a slot ending at 5 s and 3 for one ending at 9 s.
        if (slotIndex != null) {
            return slotIndex
        }
        if (slotList == null) {
            return -1
        }
        if (indexStore.getSlotUUIDs().isEmpty()) {
            return 0
        }
        val size = indexStore.getSlotUUIDs().size
        var index = 0
        for (uuid in indexStore.getSlotUUIDs()) {
            val checkedSlot = slotList.firstOrNull { it.uuid == uuid }
            // 插入到第一个开始时间不早于该片段结束时间的位置
            if (slot.endTime <= (checkedSlot?.startTime ?: -1L) && slot.endTime >= 0L) {
                return index
            }
            if (index == size - 1) {
                return size
            }
            index++
        }
        return -1
    }

    // 获取 Slot Transform
    private fun getRawMatrix(slot: NLETrackSlot): NLEMatrix? {
        // Reads the slot's raw matrix from stageModel's stage, which setDataSource sets before
        // update runs; the result is null when that stage is not an NLEModel.
        val model = NLEModel.dynamicCast(stageModel?.getStage())
        return model?.getRawNLEMatrix(slot)
    }

    private fun deleteGlobalEffect(ve: VEEditor, slot: NLETrackSlot) {
        // Removes a global effect by its recorded index. A missing index is only logged, and the
        // record is cleared only when the deletion returns a non-negative value.
        val filterIndex = indexStore.getSlotEffectIndex(slot.uuid)
        if (filterIndex == null) {
            NleLogger.logError(TAG, "deleteGlobalEffect: filterIndex not found!")
            return
        }
        val ret = ve.deleteFilterEffects(intArrayOf(filterIndex))
        NleLogger.logDebug(TAG, "incrementDeleteEffects, ret=$ret")
        if (ret >= 0) {
            indexStore.setSlotEffectIndex(slot.uuid, null)
        }
    }

    private fun deleteTimeEffect(ve: VEEditor, slot: NLETrackSlot) {
        // A missing record falls back to index 0. The record is cleared only on success, and
        // applyTimeEffect checks for that after calling this.
        val ret = ve.deleteTimeEffect(indexStore.getSlotEffectIndex(slot.uuid) ?: 0)
        NleLogger.logDebugFiltered(ret, TAG, "incrementDeleteTimeEffect, ret=$ret")
        if (ret >= 0) {
            indexStore.setSlotEffectIndex(slot.uuid, null)
        }
    }

    private fun update(model: NLEModel?) {
        // Entry point for a new model. A null model, a stage that is not an NLEModel, no tracks,
        // or no enabled main track with slots destroys the editor and stops.
        if (model == null) {
            destroy()
            return
        }
        val stage = NLEModel.dynamicCast(model.stage)
        if (stage == null) {
            destroy()
            return
        }
        if (stage.tracks.isNullOrEmpty()) {
            destroy()
            return
        }
        // Only an enabled main track with at least one slot counts; the track found is only
        // checked, not used further.
        val mainTrack = stage.tracks?.firstOrNull { it.mainTrack && it.enable && it.slots.size > 0 }
        if (mainTrack == null) {
            NleLogger.logError(TAG, "update: main video null")
            destroy()
            return
        }
        // Instant sticker edits bypass everything below, but lastModel still moves to the new
        // stage so the next diff starts from it.
        if (handleInstantMode(model, lastModel)) {
            lastModel = stage
            return
        }
        // Measurement and the helpers' model and surface fields are updated before either the
        // incremental path or the rebuild path runs.
        NLEMeasure.performMeasure(NLETimeSpaceNode.dynamicCast(stage))
        maskHelper.nleModel = stage
        stickerHelper.nleModel = stage
        stickerHelper.surfaceView = surfaceView
        val newScene = SceneDetector.detectScene(stage)
        NleLogger.logDebug(TAG, "current Scene: $scene new Scene: $newScene")
        if (scene == newScene) {
            // 场景不变时尝试增量更新
            val last = lastModel
            // Without a previous stage the result is -1, which, like any failure, falls through to
            // the full rebuild. Example: 5 gives PREPARE, 2 or 3 gives REFRESH and 1 gives NULL.
            val result = if (last != null) updateVESequence(stage, last) else -1
            if (result >= 1) {
                renderMode = if (result >= 4) {
                    RenderMode.RENDER_MODE_PREPARE
                } else if (result >= 2) {
                    RenderMode.RENDER_MODE_REFRESH
                } else {
                    RenderMode.RENDER_MODE_NULL
                }
                lastModel = stage
                return
            }
        }
        // 全量重建
        renderMode = RenderMode.RENDER_MODE_PREPARE
        // Full rebuild. scene and sceneFlag are stored before destroy, which tears down the old
        // editor and clears every index record. prepareMvTrack runs before prepareEditor, so the
        // MV listener and beat result are set up before the editor is prepared.
        scene = newScene
        sceneFlag = SceneDetector.isCanvasScene(stage)
        destroy()
        lastModel = stage
        bindSceneListener(stage)
        prepareMvTrack(stage)
        val editor = engineManager.prepareEditor(stage)
        // The caller's hook sees the new editor before veEditor and the helpers are switched to
        // it; attachEditor and rebuildTracks then fill it from the stage.
        afterVEEditorCreate(editor)
        veEditor = editor
        trackHelper.veEditor = editor
        stickerHelper.veEditor = editor
        stickerHelper.veEditorLifeCycle = engineManager
        maskHelper.veEditor = editor
        textHelper.veEditor = editor
        transitionHelper.veEditor = editor
        effectHelper.veEditor = editor
        composerHelper.veEditor = editor
        engineManager.attachEditor(editor, stage)
        rebuildTracks(editor, stage)
    }

    private fun clearState() {
        // Clears every stored index and forces the next prepare to do a full prepare; destroy and
        // releaseResource both call it.
        indexStore.clearAll()
        renderMode = RenderMode.RENDER_MODE_PREPARE
        trackHelper.reset()
    }

    fun prepare(): Int {
        // Applies the render mode chosen by the last update. PREPARE, or a stopped editor, calls
        // prepare; REFRESH redraws the current frame; otherwise -101 is returned without an editor
        // call. The mode is not reset here, so calling again repeats the same work.
        val ve = veEditor
        if (ve == null) {
            NleLogger.logError(TAG, "prepare: ve null")
            return -301
        }
        var ret = -101
        if (renderMode == RenderMode.RENDER_MODE_PREPARE || ve.state == VEEditor.VEState.STOPPED) {
            ret = ve.prepare()
            NleLogger.logDebugFiltered(ret, TAG, "prepare: $ret")
        } else if (renderMode == RenderMode.RENDER_MODE_REFRESH) {
            ret = ve.refreshCurrentFrame()
            NleLogger.logDebugFiltered(ret, TAG, "refreshCurrentFrame: $ret")
        }
        return ret
    }

    fun recycleEngine() {
        // Releases the engine of the current editor but keeps the object, and makes the next
        // prepare a full prepare.
        val ve = veEditor
        if (ve == null) {
            NleLogger.logError(TAG, "recycleEngine: ve null")
            return
        }
        NleLogger.logDebug(TAG, "recycleEngine")
        ve.releaseEngine()
        renderMode = RenderMode.RENDER_MODE_PREPARE
    }

    fun releaseResource() {
        // Releases through engineManager.release rather than destroy and resets the stored state;
        // veEditor, scene and lastModel keep their values.
        NleLogger.logDebug(TAG, "releaseResource")
        engineManager.release()
        clearState()
    }

    fun setDataSource(model: NLEModel?) {
        // stageModel is assigned before update, so code reading it during the update sees the new
        // model. Only NLEPlaybackException is caught and logged; whatever was applied before the
        // failure stays in place, and other exceptions propagate. The timing sample is added only
        // when update returns normally.
        stageModel = model
        try {
            val startTime = System.currentTimeMillis()
            update(model)
            val endTime = System.currentTimeMillis()
            EventTimingReporter.addSample("nle_media_covert", endTime - startTime)
        } catch (e: NLEPlaybackException) {
            NleLogger.logError(TAG, "setDataSource error : ${e.message}")
        }
    }

    fun destroy() {
        // Flushes timing samples, destroys the editor through engineManager and clears the index
        // records. update calls it before every full rebuild and for every model it rejects.
        NleLogger.logDebug(TAG, "destroy")
        EventTimingReporter.flush()
        engineManager.destroy()
        clearState()
    }

    /**
     * Chosen by update from the diff result and read by prepare: NULL means no editor call,
     * REFRESH redraws the current frame and PREPARE calls prepare.
     */
    enum class RenderMode {
        RENDER_MODE_NULL,
        RENDER_MODE_REFRESH,
        RENDER_MODE_PREPARE
    }

    private companion object {
        private const val TAG = "NLEMediaJ"
    }
}
