package com.bytedance.ies.nlemediajava

import android.text.TextUtils
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResTag
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentEffect
import com.bytedance.ies.nle.editor_jni.NLESegmentEmojiSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentImageSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentSubtitleSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.google.gson.Gson
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.clipparam.VEClipTimelineParam
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam
import com.bytedance.ies.nlemediajava.TimeConverter
import kotlin.math.max

// Applies sticker, audio, effect and video slot changes from the NLE model to the VE editor.
class NLE2VEEditor {
    private var scene: Scene? = null
    lateinit var veEditor: VEEditor

    private var model: NLEModel? = null
    private var initialized2 = false
    private var renderCount = 0
    private var coverEnabled = false
    private var released = false
    /**
     * 编辑器的 nleModel
     */
    private var currentModel: NLEModel? = null
    private val clipIndexMap = FilterIndexMapper()
    private lateinit var audioSlotHandler: NLEAudioFilterHandler

    private var initialized = false
    private val gson = Gson()
    private var renderMode: RenderMode? = null

    private fun updateKeyFrame(
        track: NLETrack,
        newSlot: NLETrackSlot,
        oldSlot: NLETrackSlot
    ) {
        // Every matching keyframe is removed from the old slot before any new one is added. Adding
        // during the same pass would let a later removal hit a keyframe that was just added.
        newSlot.keyframes.forEach {
            removeKeyFrames(oldSlot, it)
        }
        newSlot.keyframes.forEach {
            addOrUpdateKeyframeSlot(track, it, newSlot)
        }
    }

    /**
     * Dispatch on the old slot's segment type. The first cast that matches handles the slot and
     * returns, so a segment that casts to several types takes the earliest branch. A segment that
     * matches none of these types and is not a subtitle returns at the next check.
     */
    private fun updateStickerSlot(slotOld: NLETrackSlot, slotNew: NLETrackSlot) {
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
        val stickerOld = NLESegmentSubtitleSticker.dynamicCast(slotOld.mainSegment) ?: return
        // A subtitle slot with no recorded VE index maps to -1 and returns, so VE is never called
        // for it.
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

        val audioSlotId = stickerOld.audioSlotId
        if (audioSlotId != null) {
            // If the linked audio slot has no recorded VE track, -1 is passed as the audio track
            // index.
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

    private fun updateStickerAnimation(
        segm: NLESegmentSticker, index: Int
    ) {
        val animations = segm.animation

        if(animations != null) {
            // A missing in or out animation becomes an empty path. VE is only called when at least
            // one of the two has a resource.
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
     * Slots are visited in sorted order. Slots without an audio segment or without a resource file
     * are skipped. Each added VE track index is stored under the slot's NLE id for later lookups.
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

    private fun addOrUpdateSlotEffect(
        track: NLETrack,
        oldSlot: NLETrackSlot?,
        slot: NLETrackSlot,
        nleSegmentEffect: NLESegmentEffect?
    ) {
        // A null segment throws here. An effect with no resource file is ignored. Only
        // AMAZING-tagged effects are applied; every other tag does nothing.
        val resourceFile = nleSegmentEffect!!.effectSDKEffect.resourceFile ?: return

        when (nleSegmentEffect.effectSDKEffect.resourceTag) {
            NLEResTag.AMAZING -> {
                val param = VEAmazingFilterParam()
                param.path = resourceFile
                param.param = "\"{intensity\":1.0}"
                param.amazingEngineType = nleSegmentEffect.applyTargetType
                param.order = slot.transformZ
                param.filterDurationType = 0
                // On the main track the filter goes to VE track 0, index 0, covering the slot's
                // own time range. VE is only updated when addFilter returns a positive value. A
                // non-zero VE result is reported through logFatal, not thrown.
                if (track.mainTrack) {
                    val count = clipIndexMap.addFilter(
                        0,
                        nleSegmentEffect.name,
                        0,
                        param,
                        TimeConverter.convertTime(slot.startTime),
                        TimeConverter.convertTime(slot.endTime)
                    )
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
                        // Keeps video slots that overlap the effect: the effect crosses the
                        // video's end, crosses its start, or lies wholly inside it.
                        if (slot.startTime <= videoSlot.endTime && slot.endTime > videoSlot.endTime || slot.startTime <= videoSlot.startTime && slot.endTime > videoSlot.startTime || videoSlot.startTime <= slot.startTime && videoSlot.endTime >= slot.endTime) {
                            slotsList.add(videoSlot)
                        }
                    }

                    for (videoSlot in slotsList) {
                        // Throws if an overlapping video slot has no recorded VE video track
                        // index. Each match adds the effect's own start and end, not the video
                        // slot's.
                        linkedIndexSet.add(clipIndexMap.getVideoTrackIndex(getSlotNleId(videoSlot))!!)
                        filterTimePairs.add(Pair(slot.startTime, slot.endTime))
                    }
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
        // Rewound clips are loaded from their reverse video path.
        val path =
            if (segmentVideo.rewind) getReverseVideoPath(segmentVideo) else segmentVideo.avFile.resourceFile
        // Times are divided by 1000 and truncated to Int here, not passed through TimeConverter.
        // For example, 2,500,999 becomes 2500.
        val subVideoIndex =veEditor.addExternalVideoTrack(
                path,
                (segmentVideo.timeClipStart / 1000).toInt(),
                (segmentVideo.timeClipEnd / 1000).toInt(),
                (videoSlot.startTime / 1000).toInt(), (videoSlot.measuredEndTime / 1000).toInt(), videoSlot.layer)

        // The model's track layer only grows, to the highest layer seen. The model must already
        // have a track layer, or this throws.
        currentModel?.let { it ->
            setTrackLayer(
                it, max(videoSlot.layer, getTrackLayer(it)!!)
            )
        }

        val param = VEVideoTransformFilterParam()
        param.transformType =
            VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_ANIMATION_AND_ANIMATION.ordinal
        param.scaleFactor = videoSlot.scale
        val clipFilterIndex =
            clipIndexMap.addClipFilter(0, "canvas blend", subVideoIndex, param)
        val result = veEditor.updateTrackClipFilter(0, clipFilterIndex, param)

        var clipTimelineParam = VEClipTimelineParam()
        clipTimelineParam.trimIn =
            TimeConverter.convertTime(segmentVideo.timeClipStart)
        clipTimelineParam.trimOut =
            TimeConverter.convertTime(segmentVideo.timeClipStart)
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
            // Keeps effects that start inside the video, end inside it, or strictly span it.
            for (slot in it) {
                // 提取与视频范围重叠的 effectSlot
                if ((videoSlot.startTime <= slot.startTime && videoSlot.endTime > slot.startTime) ||
                    (videoSlot.startTime <= slot.endTime && videoSlot.endTime > slot.endTime) ||
                    (slot.startTime < videoSlot.startTime && slot.endTime > videoSlot.endTime)
                ) {
                    effectSlots.add(slot)
                }
            }
            // The sub video's VE index is recorded above before this loop runs. That matters
            // because addOrUpdateSlotEffect looks up that index with a non-null assertion. Each
            // overlapping effect is removed first, so re-adding does not leave a duplicate.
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
        // Returns the result of updateTrackClipFilter, not the new track index. addSubVideoTracks
        // treats 0 as success.
        return result
    }

    private fun updateAudioSlot(
        track: NLETrack,
        slot: NLETrackSlot,
        audioSegment: NLESegmentAudio
    ) {
        // Volume, effect and fade are applied first. The slot's own filters are re-applied
        // afterwards.
        addOrUpdateSlotAudioVolume(track, slot, audioSegment)
        updateAudioEffect(track, slot, audioSegment)
        updateAudioFade(track, slot, audioSegment)

        // 复用 slot 的 filter
        audioSlotHandler.onSlotChanged(null, slot, track)
        slot.filters?.forEach { filter ->
            addOrUpdateSlotFilter(slot, slot, filter.segment)
        }
    }

    private fun updateVideoTransform(oriSlot: NLETrackSlot, newSlot: NLETrackSlot) {
        // Nothing is sent to VE when the transform is unchanged.
        if (isTransformChanged(oriSlot, newSlot)) {
            val param = VEVideoTransformFilterParam()
            param.transformType =
                VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_TRANSFORM.ordinal
            val blendFile = NLESegmentVideo.dynamicCast(newSlot.mainSegment).blendFile
            val filePath = blendFile?.resourceFile
            // The blend mode path is only set when the blend file has a non-empty path.
            if (!TextUtils.isEmpty(filePath)) {
                param.blendModePath = filePath
            }
            // Throws if the slot has no recorded VE video track index.
            val idx: Int = clipIndexMap.addClipFilter(
                0,
                "canvas blend",
                clipIndexMap.getVideoTrackIndex(getSlotNleId(newSlot))!!,
                param
            )
            // The track type falls back to 0 when none is recorded for the slot.
            veEditor.updateTrackClipFilter(
                clipIndexMap.getTrackType(getSlotNleId(newSlot)) ?: 0,
                idx,
                param
            )
        }
    }

}
