package com.bytedance.ies.nlemediajava

import android.text.TextUtils
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentEffect
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLESegmentTransition
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.google.gson.Gson
import com.ss.android.vesdk.VEAudioEffectBean
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEAudioEffectFilterParam
import com.ss.android.vesdk.filterparam.VEAudioFadeFilterParam
import com.bytedance.ies.nlemediajava.TimeConverter

/**
 * NLEModel 数据转换成 VEEditor
 */
@Suppress("UNCHECKED_CAST")
class NLE2VEEditor {
    companion object {
        private const val TAG = "NLE2VEEditor"
        private const val RESULT_SUCCESS = 200
        private const val RESULT_FAILED = -205
    }

    private var currentModel: NLEModel? = null
    private var dataSource: NLEModel? = null
    private var nleModel: NLEModel? = null
    lateinit var veEditor: VEEditor

    private val gson: Gson = Gson()

    private val clipIndexMap: FilterIndexMapper = FilterIndexMapper()

    /**
     * 模型结构是否有变化，如果有变化，采用全量更新，而不是增量更新
     */
    private var initialized2 = false
    private var renderCount = 0

    private var listener: EditorListener? = null
    private val audioSlotHandler: NLEAudioFilterHandler = NLEAudioFilterHandler()


    /**
     * Applies one slot's changes to the existing VE timeline instead of rebuilding it. Returns
     * RESULT_SUCCESS, or RESULT_FAILED when the change can't be applied incrementally (transition
     * renamed, video source swap rejected, or unknown segment type). It dispatches on the new
     * slot's main segment type and assumes the original slot holds the same type.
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
            // A changed transition name can't be patched in place, so the caller has to fall back
            // to a full update.
            Logger.instance.debug(TAG, "转场有变更，无法增量")
            return RESULT_FAILED
        }
        var renderFlagUpdate = 0
        val beginUpdateTime = System.currentTimeMillis()
        val segment = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
        if (null != segment) {
            val oriSeg = NLESegmentVideo.dynamicCast(oriSlot.mainSegment)
            if (TextUtils.equals(
                    getReverseVideoPath(segment),
                    getReverseVideoPath(oriSeg)
                ) && segment.rewind == oriSeg.rewind
            ) {
                //no need to clip model
            } else {
                // The reverse path or rewind flag changed, so the clip is rebuilt.
                // renderFlagUpdate then forces transform, volume, audio effect, transition and
                // keep tone to be reapplied below, even if their own fields are unchanged.
                initialized2 = true
                renderFlagUpdate = 1
                updateClipParams(oriSlot, newSlot, newTrack)
            }
            // A change to start, end or speed moves the clip on the timeline, and keyframe slots
            // are shifted to match.
            if (oriSlot.startTime != newSlot.startTime ||
                oriSlot.endTime != newSlot.endTime ||
                segment.absSpeed != oriSeg.absSpeed
            ) {
                updateVideoSegTimeLine(newTrack, oriSlot, newSlot, segment)
                updateKeyframeSlots(newTrack, newSlot, oriSlot)
                renderFlagUpdate = 1
            }
            // A change to the clip's trim bounds alone also needs a timeline update. If timing
            // changed too, the timeline update runs a second time here.
            if (segment.timeClipStart != NLESegmentVideo.dynamicCast(oriSlot.mainSegment)?.timeClipStart ||
                segment.timeClipEnd != NLESegmentVideo.dynamicCast(oriSlot.mainSegment)?.timeClipEnd
            ) {
                updateVideoSegTimeLine(newTrack, oriSlot, newSlot, segment)
            }
            if (segment.resource.resourceFile != NLESegmentVideo.dynamicCast(oriSlot.mainSegment).resource.resourceFile) {
                // A negative result means VE rejected the new source, and the whole slot update is
                // reported as failed.
                val result = updateVideoSegSource(newTrack, oriSlot, newSlot, segment)
                if (result < 0) {
                    Logger.instance.debug(TAG, "视频资源变更，无法增量")
                    return RESULT_FAILED
                }
            }
            // Keyframes are synced whenever either side has any. If updateKeyframes reports true,
            // the method returns at once and skips the transform, canvas, audio, transition,
            // animation and filter steps below.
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
            // The transform is pushed only when the slot changed or the clip was rebuilt.
            // Otherwise the VE call is skipped.
            if (hasSlotChanged(newSlot, oriSlot) || renderFlagUpdate != 0) {
                addOrUpdateSlotVideoTransform(newTrack, newSlot, segment)
            } else {
                Logger.instance.debug(
                    TAG,
                    "Transform无变化，无需操作nle addOrUpdateSlotVideoTransform---------"
                )
            }
            if (canvasStyleChanged(segment, oriSeg)) {
                addOrUpdateSlotVideoCanvas(newTrack, newSlot, segment)
            }
            updateVideoSlotChanges(oriSlot, newSlot, segment)
            addOrUpdateSlotVideoParams(newTrack, newSlot, segment)
            // Volume is reapplied when audio is toggled or the level changes, and always after a
            // rebuild.
            if (segment.enableAudio != oriSeg.enableAudio || segment.volume != oriSeg.volume || renderFlagUpdate != 0) {
                addOrUpdateSlotAudioVolume(newTrack, newSlot, segment)
            }
            if (segment.changerToEffectJson() != oriSeg.changerToEffectJson() || renderFlagUpdate != 0) {
                updateAudioEffect(newTrack, newSlot, segment)
            }
            if (isTransitionChanged(newSlot, oriSlot) || renderFlagUpdate != 0) {
                addOrUpdateSlotTransition(newTrack, newSlot, segment)
            }
            //animation
            updateVideoAnims(oriSlot, newSlot, segment)

            //filter
            updateSlotFilters(oriSlot, newSlot)

            // 音频类型 ， 音频淡入淡出
            if (newTrack.trackType == NLETrackType.VIDEO || newTrack.trackType == NLETrackType.AUDIO) {
                // Fades and other slot-level audio filters apply only on video and audio tracks.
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
        val audioSegment = NLESegmentAudio.dynamicCast(newSlot.mainSegment)
        if (null != audioSegment) {
            if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime) {
                // Throws if no audio track index was registered for this slot.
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
            // Same early return as for video. Once keyframes handle the update, volume, effect,
            // fade and filters are not touched.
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
            // Fades are also reapplied when the slot's start or end moves, not only when the fade
            // lengths change.
            if (audioSegment.fadeInLength != NLESegmentAudio.dynamicCast(oriSlot.mainSegment).fadeInLength ||
                audioSegment.fadeOutLength != NLESegmentAudio.dynamicCast(oriSlot.mainSegment).fadeOutLength ||
                oriSlot.startTime != newSlot.startTime ||
                oriSlot.endTime != newSlot.endTime
            ) {
                updateAudioFade(newTrack, newSlot, audioSegment)
            }
            if (!newSlot.filters.isNullOrEmpty()) {
                newSlot.filters.forEach {
                    // newSlot is passed as both the new and the original slot.
                    addOrUpdateSlotFilter(newSlot, newSlot, it.segment)
                }
            }
            return RESULT_SUCCESS
        }
        if (null != NLESegmentSticker.dynamicCast(newSlot.mainSegment)) {
            if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime) {
                val stickerIndex = clipIndexMap.getSlotIndex(getSlotNleId(newSlot)) ?: -1
                // The sticker time is set only if the new slot has an explicit start or end.
                if (newSlot.hasStartTime() || newSlot.hasEndTime()) {
                    veEditor.setInfoStickerTime(
                        stickerIndex,
                        TimeConverter.convert(newSlot.startTime),
                        TimeConverter.convert(newSlot.endTime)
                    )
                }
                updateKeyframeSlots(newTrack, newSlot, oriSlot)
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
                updateKeyframeSlots(newTrack, newSlot, oriSlot)
            }
            if (newSlot.keyframes.isEmpty()) {
                if (!oriSlot.keyframes.isEmpty()) {
                    updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
                }
            } else {
                updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
            }
            // A different effect resource file means the old sticker is removed first, and line
            // 248 then adds it again from the new template.
            if (textTemplate.effectSDKFile.resourceFile != NLESegmentTextTemplate.dynamicCast(
                    oriSlot.mainSegment
                ).effectSDKFile.resourceFile
            ) {
                removeInfoSticker(oriSlot)
            }
            addOrUpdateSlotTextTemplate(newSlot, textTemplate)
            return RESULT_SUCCESS
        }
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
        val filter = NLESegmentFilter.dynamicCast(newSlot.mainSegment)
        if (null != filter) {
            if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime) {
                addOrUpdateSlotFilter(newSlot, oriSlot, filter)
                updateKeyframeSlots(newTrack, newSlot, oriSlot)
            }
            val oriFilter = NLESegmentFilter.dynamicCast(oriSlot.mainSegment)
            val newFilter = NLESegmentFilter.dynamicCast(newSlot.mainSegment)
            if (oriFilter.filterName != newFilter.filterName ||
                newSlot.filters.size != oriSlot.filters.size
            ) {
                addOrUpdateSlotFilter(newSlot, oriSlot, filter)
                updateKeyframeSlots(newTrack, newSlot, oriSlot)
            }
            // This runs on every call, whether or not the timing or filter changes above already
            // applied the filter. Keyframes are always synced afterwards.
            addOrUpdateSlotFilter(newSlot, oriSlot, filter)
            updateKeyframes(oriTrack, newTrack, oriSlot, newSlot)
            return RESULT_SUCCESS
        }
        // Segment types other than video, audio, sticker, text template, effect and filter can't
        // be updated incrementally.
        return RESULT_FAILED
    }

    // 更新音频类型
    private fun updateAudioEffect(
        track: NLETrack,
        slot: NLETrackSlot,
        audioSegment: NLESegmentAudio
    ) {
        // When Gson yields null, no effect is applied and nothing is logged.
        val audioEffectJson = audioSegment.changerToEffectJson()
        val audioEffectBean = gson.fromJson(
            audioEffectJson,
            VEAudioEffectBean::class.java
        )
        if (audioEffectBean != null) {
            val param = VEAudioEffectFilterParam()
            param.audioEffectBean = audioEffectBean
            val result: Int
            // Video segments are audio segments too. Their effect is attached to the video clip as
            // media type 0, while music uses media type 1.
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
                // For music, the clip index comes from the main-track mapping and the track index
                // from the audio mapping.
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
            // A non-zero VE result is only logged. The caller gets no failure signal.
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
     * Pushes the slot's fade-in and fade-out lengths as an audio fading filter on its music clip.
     * Nothing happens if either index is missing.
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
     * Works in three passes. Every slot is added (and its keep tone set) before any video segment
     * update runs, and the track's video effects are applied last. The first negative result stops
     * the pass and is returned, and slots already applied stay applied.
     */
    private fun updateTrackSlots(track: NLETrack): Int {
        for (slot in track.sortedSlots) {
            val result = addSegment(track, slot)
            if (result < 0) {
                return result
            }
            updateKeepTone(track, slot)
        }
        for (slot in track.sortedSlots) {
            val result = updateVideoSegment(track, slot)
            if (result < 0) {
                return result
            }
        }
        // A null effect list is treated as empty. A null original slot means the effect has no
        // previous state.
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
     * Deletes every slot, then every video effect, of the track. It stops at the first failed slot
     * deletion, and the effects of that track are then left in place.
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
}
