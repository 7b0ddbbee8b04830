package com.bytedance.ies.nlemediajava

import com.bytedance.ies.nle.editor_jni.NLEFilterName
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentComposerFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentEffect
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.google.gson.Gson
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import com.ss.android.vesdk.filterparam.VEAudioVolumeFilterParam

class NLE2VEEditor {

    lateinit var veEditor: VEEditor
    private lateinit var clipIndexMap: FilterIndexMapper

    private var renderCount = 0
    private var initialized = false
    private var flag = false
    private lateinit var renderMode: RenderMode
    private lateinit var gson: Gson

    private fun addOrUpdateSlotAudioVolume(
        track: NLETrack,
        slot: NLETrackSlot,
        audio: NLESegmentAudio
    ) {
        val param = VEAudioVolumeFilterParam()
        // A video segment is also an audio segment here, so video slots take the video-clip branch
        // and every other audio slot takes the audio branch.
        val isMainTrack = audio is NLESegmentVideo
        param.volume =
            if (isMainTrack) {
                val mainTrack = audio as NLESegmentVideo
                // A video with its audio turned off still gets the filter, with volume 0, so an
                // earlier nonzero volume on that clip is overwritten with silence.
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

    private fun updateTrackSlots(oriTrack: NLETrack, newTrack: NLETrack): Int {
        // A track volume change counts only when it differs by more than 1e-5, which ignores float
        // rounding. The volume filter is then resent for every slot in the new track whose main
        // segment casts to an audio segment.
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
        if (newTrack.mainTrack && isVideoTrackChanged(oriTrack, newTrack, changedSlots)) {
            updateVideoTrack(oriTrack, newTrack)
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
                // The result of addSegment is checked only after the segment update and timeline
                // refresh have run, so those steps run even when the add failed.
                val ret = addSegment(newTrack, newSlot)
                updateVideoSegment(newTrack, newSlot)
                val videoSegment = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
                if (videoSegment != null) {
                    // An added slot has no earlier state, so the new slot is passed as both the
                    // original and the new slot.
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
                    val ret = updateSlot(oriSlot, newSlot, oriTrack, newTrack)
                    // The timeline is refreshed only for slots that isSlotChanged reports as
                    // different, not for every update.
                    if (isSlotChanged(oriSlot, newSlot)) {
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
        updateSlotEffects(oriTrack, newTrack)
        // 200 signals success. Failures are the negative values returned from the passes above.
        return 200
    }

    private fun addOrUpdateSlotFilter(slot: NLETrackSlot, newSlot: NLETrackSlot, segment: NLESegmentFilter) {
        val composerFilter = NLESegmentComposerFilter.dynamicCast(slot.mainSegment)
        // A composer filter only collects its path, tags and first key/value pair into locals,
        // then returns. Nothing reaches VE. Empty tags become one empty string, and any pair after
        // index 0 is dropped.
        if (composerFilter != null) {
            // 组合滤镜只整理参数，不下发到 VE
            val path = composerFilter.effectSDKFilter?.resourceFile
            val tags = if (composerFilter.effectTags.isNullOrEmpty()) {
                Array(1) { "" }
            } else {
                composerFilter.effectTags.toTypedArray()
            }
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
            // HDR and lens HDR filters are never passed to applyFilterSegment, but the method
            // still returns for them, so they also skip the amazing-filter path below.
            if (segment.filterName != NLEFilterName.getHDR() && segment.filterName != NLEFilterName.getLENS_HDR()) {
                applyFilterSegment(filterSegment, slot)
            }
            return
        }
        val path = segment.effectSDKFilter.resourceFile ?: return
        val param = VEAmazingFilterParam()
        setupAmazingFilterParam(param, path, segment.intensity)
        Logger.debug("NLE2VEEditor", "addOrUpdateSlotFilter, Path: $path")
        // If no clip index is mapped, the method logs through logFatal and carries on with -1 as
        // the clip index.
        val clipIndex = clipIndexMap.getVideoClipIndex(getSlotNleId(slot)) ?: run {
            Logger.logFatal(NLEPlaybackException("addOrUpdateSlotFilter clipIndex  error is null : \$"))
            -1
        }
        val trackIndex = clipIndexMap.getVideoTrackIndex(getSlotNleId(slot)) ?: return
        // The filter key combines the slot uuid and the filter name, for example
        // "_<uuid>_clip_<name>". Each filter on each slot therefore gets its own entry.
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

    private fun updateSlotFilters(oriSlot: NLETrackSlot, newSlot: NLETrackSlot) {
        // Filters are not diffed. Every old filter is removed and every new one is added again. A
        // null or empty list skips its step.
        if (oriSlot.filters != null && oriSlot.filters.isNotEmpty()) {
            removeSlotFilters(oriSlot)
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

    private fun addOrUpdateSlotInfoSticker(
        newSlot: NLETrackSlot,
        oriSlot: NLETrackSlot?,
        infoSegment: NLESegmentInfoSticker
    ) {
        val effectNode = infoSegment.effectSDKFile
        val path = effectNode.resourceFile ?: return
        val textArray = infoSegment.infoStringList.toTypedArray()
        // A sticker that is already mapped keeps its VE index. Only an unmapped one, marked by -1,
        // is added, with null text when the string list is empty. Its layer is then set equal to
        // its index.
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
        // A negative index from VE is logged, and the animation and sticker updates still run with
        // that index.
        if (index < 0) {
            Logger.logFatal(
                NLEPlaybackException(
                    "addOrUpdateSlotInfoSticker error from ve : $index"
                )
            )
        }
        val sticker = NLESegmentSticker.dynamicCast(oriSlot?.mainSegment)
        // In or out animations on the new segment take precedence. Otherwise the old slot's
        // sticker animation is applied at the old slot's mapped index, or -1 when it has none.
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
     * track is the original and track1 the new one. Video effects are diffed apart from the slots,
     * in the same order: deletes, adds, updates.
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
            // Added effects have no earlier slot, so null is passed as the original.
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

}
