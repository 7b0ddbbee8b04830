package com.bytedance.ies.nlemediajava

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResTag
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentEffect
import com.bytedance.ies.nle.editor_jni.NLESegmentEmojiSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nlemediajava.keyframe.bean.KeyframeInfo
import com.google.gson.Gson
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEUtils
import com.ss.android.vesdk.clipparam.VEClipSourceParam
import com.ss.android.vesdk.clipparam.VEClipTimelineParam
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import com.ss.android.vesdk.filterparam.VEEffectFilterParam
import org.json.JSONArray
import org.json.JSONObject
import com.bytedance.ies.nlemediajava.TimeConverter

// Turns NLE track, slot and segment changes into calls on the VE editor:
// text templates, video, audio, effects, filters and stickers.
class NLE2VEEditor {
    lateinit var veEditor: VEEditor

    private var scene: Scene? = null
    private var model: NLEModel? = null

    private var initialized2: Boolean = false
    private var renderCount: Int = 0
    private var dataSource: NLEModel? = null
    private lateinit var bridge: NleVeEditorManager
    private lateinit var clipIndexMap: FilterIndexMapper
    private lateinit var keyframeInfos: MutableMap<Int, KeyframeInfo>
    private lateinit var audioSlotHandler: NLEAudioFilterHandler
    private lateinit var gson: Gson

    private var renderMode: RenderMode? = null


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
        // Template times go out in seconds, while the clip and filter calls below use
        // milliseconds.
        template.put("duration", TimeConverter.toSeconds(slot.duration));
        val nlTrans = JSONArray();
        nlTrans.put(slot.transformX);
        nlTrans.put(slot.transformY);
        template.put("position", nlTrans);
        // Rotation is sent with its sign flipped.
        template.put("rotation", -slot.rotation);
        val nlScale = JSONArray();
        // One scale value is written for both axes, so templates always scale uniformly.
        nlScale.put(slot.scale);
        nlScale.put(slot.scale);
        template.put("scale", nlScale);
        template.put("start_time", TimeConverter.toSeconds(slot.startTime));
        template.put("text_list", textList);
        return template.toString();
    }


    private fun updateStickerScale(index: Int, newSlot: NLETrackSlot, oldSlot: NLETrackSlot?) {
        // The VE scale is relative to the previous slot. Old 2.0 and new 3.0 gives 1.5. With no
        // old slot the new scale is applied as is, against 1.0.
        val scale = newSlot.scale.div(oldSlot?.scale ?: 1.0f);
        veEditor.setInfoStickerScale(index, scale)
    }


    /**
     * True only when both nodes are tracks and the slot diff has at least one delete. Any other
     * node pair gives false.
     */
    private fun hasDeletedSlot(changeInfo: NLENodeChangeInfo): Boolean {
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
     * Same check as hasDeletedSlot, but over the track's video effects instead of its slots.
     */
    private fun hasDeletedVideoEffect(changeInfo: NLENodeChangeInfo): Boolean {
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

    private fun insertVideoClip(videoTrack: NLETrack, slot: NLETrackSlot, videoSegment: NLESegmentVideo): Int {
        val sourceParam = VEClipSourceParam()
        sourceParam.sourceType = 0
        if (videoSegment.rewind) {
            sourceParam.clipFilePath = getReverseVideoPath(videoSegment)
        } else {
            sourceParam.clipFilePath = videoSegment.avFile.resourceFile
        }

        val timeParam = VEClipTimelineParam()
        timeParam.speed = videoSegment.absSpeed
        timeParam.trimIn = TimeConverter.toMillis(videoSegment.timeClipStart)
        timeParam.trimOut = TimeConverter.toMillis(videoSegment.timeClipEnd)

        // The slot's position on the track is used both as the VE clip index and as the key in the
        // index map, so the two stay aligned.
        var index = videoTrack.getSlotIndex(slot)
        val ret = veEditor.insertClip(0, index, sourceParam, timeParam)
        clipIndexMap.insertMainVideoClip(index, slot.nleId)
        // Main-track clips always live on VE video track 0.
        clipIndexMap.setVideoTrackIndex(slot.nleId, 0)
        veEditor.setClipReservePitch(0, 0, index, videoSegment.keepTone)
        return ret
    }

    private fun addAudioTrack(audioSegment: NLESegmentAudio, slot: NLETrackSlot) {
        val resource = audioSegment.resource
        val trackIndex = veEditor.addAudioTrack(
            resource.resourceFile,
            TimeConverter.toMillis(audioSegment.timeClipStart),
            TimeConverter.toMillis(audioSegment.timeClipEnd),
            TimeConverter.toMillis(slot.startTime),
            TimeConverter.toMillis(slot.measuredEndTime),
            false, true)

        // A negative track index means the VE add failed. No mapping is recorded, so later lookups
        // for this slot find nothing.
        if (trackIndex >= 0) {
            Logger.debug("NLE2VEEditor", "add audio track success  ${trackIndex}")
            clipIndexMap.setAudioTrackIndex(slot.nleId, trackIndex)
        }
    }

    private fun addOrUpdateEffect(slot: NLETrackSlot, effect: NLESegmentEffect) {
        if (effect.effectSDKEffect != null) {
            val path = effect.effectSDKEffect.resourceFile
            // An effect without a resource file is skipped entirely.
            if (path == null) {
                return
            }
            // Only slots whose main segment is itself an effect are applied.
            if (NLESegmentEffect.dynamicCast(slot.mainSegment) != null) {

                Logger.debug("NLE2VEEditor", " addOrUpdateGlobalEffect amazing = ${effect.effectSDKEffect.resourceTag == NLEResTag.AMAZING}")

                if (effect.effectSDKEffect.resourceTag == NLEResTag.AMAZING) {
                    val param = VEAmazingFilterParam()
                    param.path = path
                    param.param = "\"{intensity\":1.0}"
                    param.amazingEngineType = 2
                    param.order = slot.transformZ
                    param.filterDurationType = 0
                    // The mapper registers the filter and hands back the index used for the VE
                    // update.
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

    private fun updateClipParams(oldPosSlot: NLETrackSlot,slot: NLETrackSlot, videoTrack: NLETrack): Int {
        // A slot with no recorded VE track falls back to track 0.
        val videoIndex = clipIndexMap.getVideoTrackIndex(slot.nleId) ?: 0
        // Main-track clips are addressed by slot position. A sub-track clip is always clip 0 of
        // its own VE track.
        val index = if (videoTrack.mainTrack) videoTrack.getSlotIndex(slot) else 0

        var ret = 0
        val param = VEClipSourceParam()
        param.sourceType = 0
        val videoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
        val reversePath = getReverseVideoPath(videoSegment)
        if (reversePath.isNullOrEmpty()) {
            param.clipFilePath = videoSegment.avFile.resourceFile
        } else {
            param.clipFilePath = reversePath
        }

        val timeParam = VEClipTimelineParam()
        var totalDuration: Int
        if (videoSegment.type == NLEResType.VIDEO) {
            // Real video reads its length from the file now on the clip path, which may be the
            // reversed one. The !! throws if no file info comes back.
            totalDuration = VEUtils.getVideoFileInfo(param.clipFilePath)!!.duration
        }
        else {

            // Non-video segments take the length from the slot's previous state.
            totalDuration = TimeConverter.toMillis(oldPosSlot.duration)
        }
        // Mirrors the clip window onto the reversed file. With a 10000 ms source, timeClipStart
        // 2000 and timeClipEnd 7000, trimIn is 3000 and trimOut is 8000.
        var start = totalDuration - TimeConverter.toMillis(videoSegment.timeClipEnd)
        // A clip end past the total duration would give a negative start, so trimIn is clamped to
        // 0.
        timeParam.trimIn = if (start < 0) 0 else start
        timeParam.trimOut = totalDuration - TimeConverter.toMillis(videoSegment.timeClipStart)
        timeParam.speed = videoSegment.absSpeed
        ret = ret or veEditor.updateClipSourceParam(0, videoIndex, intArrayOf(index), arrayOf(param))
        ret = ret or veEditor.updateClipsTimelineParam(0, videoIndex, intArrayOf(index), arrayOf(timeParam))
        return ret
    }

    /**
     * Slots without a video main segment are ignored.
     */
    private fun updateKeepTone(videoTrack: NLETrack, slot: NLETrackSlot) {
        val segment = NLESegmentVideo.dynamicCast(slot.mainSegment)
        if (segment == null) return
        // A sub track uses its mapped VE track with clip 0. The main track uses track 0 with the
        // slot's position.
        var trackIndex = if (!videoTrack.mainTrack) (clipIndexMap.getVideoTrackIndex(slot.nleId) ?: 0) else 0
        var index = if (videoTrack.mainTrack) videoTrack.getSlotIndex(slot) else 0
        var ret = veEditor.setClipReservePitch(0, trackIndex, index, segment.keepTone)
    }


    private fun addSegment(videoTrack: NLETrack, slot: NLETrackSlot): Int {
        val videoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
        if (videoSegment != null) {
            if (videoTrack.mainTrack) {
                val ret = insertVideoClip(videoTrack, slot, videoSegment)
                slot.keyframes.forEach {
                    addOrUpdateKeyframeSlot(videoTrack, it, slot)
                }
                reset()
                // A nonzero result does not return here. It falls through to the other segment
                // checks and ends at -203 unless the main segment matches one of them.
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
            // Sticker, text template, effect, filter and audio slots all return 200 once handled,
            // whatever the VE calls returned.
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

        // Reached when the main segment matches no handled type, or a video insert returned
        // nonzero.
        return -203
    }


    private fun addOrUpdateEmojiSticker(newSlot: NLETrackSlot, oldSlot: NLETrackSlot, sticker: NLESegmentEmojiSticker) {
        //step1: get info sticker trackIndex by slot's nleId
        var index = clipIndexMap.getSlotIndex(newSlot.nleId) ?: -1
        //step2: add new track info sticker
        if (index < 0) {
            // Only a slot with no mapped index, with -1 as the sentinel, creates a new emoji
            // sticker and its animation. A mapped slot keeps its sticker and only has its
            // parameters updated.
            index = veEditor.addEmojiSticker(sticker.getutf8Code())
            updateStickerAnimation(sticker, index)
        }
        Logger.debug("NLE2VEEditor", "addOrUpdateEmojiSticker Ret: $index")

        //step3: update track info sticker's params by new segment
        updateInfoSticker(index, newSlot, oldSlot, sticker)
    }

    /**
     * Always returns 0. A slot without a video segment is left unchanged.
     */
    private fun updateVideoSegment(videoTrack: NLETrack, slot: NLETrackSlot): Int {
        val videoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
        if (videoSegment != null) {
            rebuildVideoSlot(videoTrack, slot, videoSegment)
        }
        return 0
    }


}
