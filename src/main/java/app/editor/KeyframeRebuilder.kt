/*
 * Replays a track's keyframes into the VE editor: for each keyframe slot it finds the track slot
 * whose time range holds the keyframe's start, builds keyframe JSON with ParamJsonBuilder, and
 * sends it to VEEditor.setKeyFrameParam at an index looked up in SlotFilterIndexCache. The type of
 * the keyframe's main segment picks the path: video, filter, audio or sticker. veEditor and
 * nleModel are assigned from outside and must be set before rebuildSlotKeyFrame reaches them, or
 * Kotlin throws on first access. A nonzero result from a checked VE call becomes an
 * NLEPlaybackException, which ends the whole rebuild.
 */
package app.editor

import app.editor.init.SlotFilterIndexCache
import change.ParamJsonBuilder
import com.bytedance.ies.nle.editor_jni.NLEClassType
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLEPlaybackException
import com.google.gson.Gson
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import com.ss.android.vesdk.filterparam.VEAudioVolumeFilterParam
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import editor.nle.convert.NleLogger
import editor.nle.convert.longMicrosToMillis

/**
 * Keeps no per-call state beyond the shared Gson instance; every index lookup goes through
 * indexMapper with the covering slot's uuid, not the keyframe slot's.
 */
class KeyframeRebuilder(private val indexMapper: SlotFilterIndexCache) {

    /**
     * Both lateinit properties are read inside rebuildSlotKeyFrame: nleModel for each keyframe's
     * raw matrix, veEditor for every setKeyFrameParam call.
     */
    lateinit var veEditor: VEEditor
    lateinit var nleModel: NLEModel

    private val gson = Gson()

    /**
     * Bounds are inclusive and find returns the first match, so with slots spanning 0..1000 and
     * 1000..2000 a keyframe starting at 1000 goes to the first slot; null when no slot contains
     * the start time.
     */
    private fun findOverlappingSlot(
        nleTrack: NLETrack,
        keyframeSlot: NLETrackSlot
    ): NLETrackSlot? {
        return nleTrack.slots.find {
            keyframeSlot.startTime >= it.startTime && keyframeSlot.startTime <= it.endTime
        }
    }

    fun rebuildSlotKeyFrame(track: NLETrack) {
        // Returns before touching veEditor or nleModel, so a null or empty keyframe list needs
        // neither property to be set.
        if (track.keyframeSlots.isNullOrEmpty()) return
        // Keyframes are handled in list order; because forEach is inline, the return below leaves
        // rebuildSlotKeyFrame itself, not just this lambda.
        track.keyframeSlots.forEach { keyframeSlot ->
            NleLogger.logDebug { "SetKeyFrameParam $keyframeSlot" }
            // stop at the first keyframe without a slot covering its start time
            (findOverlappingSlot(track, keyframeSlot) ?: return).let { slot ->
                val matrix = nleModel.getRawNLEMatrix(keyframeSlot)
                // A video keyframe pushes canvas blend, one param per chroma channel, one per
                // mask, one per filter, then audio volume, all at the same clip index and time.
                // The ?: run branch runs only when the main segment is not video, since this let
                // block ends in a Unit-typed if and never yields null.
                NLESegmentVideo.dynamicCast(keyframeSlot.mainSegment)?.let { video ->
                    val clipIndex = indexMapper.getVideoClipIndex(slot.uuid) ?: -1
                    // This one converted start time keys every setKeyFrameParam call in the video
                    // branch.
                    val startTime = longMicrosToMillis(keyframeSlot.startTime)
                    // 画布
                    val videoJson = ParamJsonBuilder.buildKeyframeJson(
                        NLESegmentVideo.dynamicCast(keyframeSlot.mainSegment), keyframeSlot,
                        "canvas blend", gson, matrix
                    )
                    // A missing filter index falls back to 0 here and in the calls below, while a
                    // missing clip index falls back to -1.
                    veEditor.setKeyFrameParam(
                        indexMapper.getTrackFilterIndex(
                            slot.uuid, VECanvasFilterParam(),
                            "canvas blend"
                        ) ?: 0, clipIndex, startTime, videoJson
                    )
                    NleLogger.logDebug { "videoJson $videoJson" }
                    // 抠像(色度滤镜）
                    keyframeSlot.chromaChannels?.forEach { chromaChannel ->
                        val chromaJson = ParamJsonBuilder.buildKeyframeJson(
                            chromaChannel.segment,
                            keyframeSlot, "chroma", gson, matrix
                        )
                        // The lookup gets the same slot, param type and name for each channel, so
                        // nothing in its arguments tells two chroma channels apart; masks below
                        // work the same way.
                        veEditor.setKeyFrameParam(
                            indexMapper.getTrackFilterIndex(
                                slot.uuid, VEAmazingFilterParam(),
                                "chroma"
                            ) ?: 0, clipIndex, startTime, chromaJson
                        )
                        NleLogger.logDebug { "chromaJson $chromaJson" }
                    }
                    // 蒙版
                    keyframeSlot.masks?.forEach { mask ->
                        val maskJson = ParamJsonBuilder.buildKeyframeJson(
                            mask.segment,
                            keyframeSlot, "mask_filter", gson, matrix
                        )
                        veEditor.setKeyFrameParam(
                            indexMapper.getTrackFilterIndex(
                                slot.uuid, VEAmazingFilterParam(),
                                "mask_filter"
                            ) ?: 0, clipIndex, startTime, maskJson
                        )
                        NleLogger.logDebug { "maskJson $maskJson" }
                    }

                    // Each filter's own filterName serves both as the JSON type and as the index
                    // lookup key, unlike the fixed names used above.
                    keyframeSlot.filters?.forEach { filter -> // 视频滤镜
                        val effectJson = ParamJsonBuilder.buildKeyframeJson(
                            filter.segment,
                            keyframeSlot, filter.segment.filterName, gson, matrix
                        )
                        veEditor.setKeyFrameParam(
                            indexMapper.getTrackFilterIndex(
                                slot.uuid, VEAmazingFilterParam(),
                                filter.segment.filterName
                            ) ?: 0, clipIndex, startTime, effectJson
                        )
                        NleLogger.logDebugFiltered(0, "NLEMediaJ", "filterType ${filter.segment.filterName}, filterJson $effectJson")
                    }

                    // 音量
                    val audioVolumeJson = ParamJsonBuilder.buildKeyframeJson(
                        video,
                        keyframeSlot, "audio volume filter", gson, matrix
                    )
                    // Only this call's return code is checked in the video branch; a nonzero value
                    // throws after the debug log and stops all remaining keyframes.
                    val setVideoVolumeParam = veEditor.setKeyFrameParam(
                        indexMapper.getTrackFilterIndex(
                            slot.uuid, VEAudioVolumeFilterParam(),
                            "audio volume filter"
                        ) ?: 0, clipIndex, startTime, audioVolumeJson
                    )
                    NleLogger.logDebug { "videoVolumeJson $audioVolumeJson" }
                    if (setVideoVolumeParam != 0)
                        throw NLEPlaybackException("rebuildSlotKeyFrame NLESegmentVideo error from ve : $setVideoVolumeParam")
                } ?: run {
                    // 滤镜
                    NLESegmentFilter.dynamicCast(keyframeSlot.mainSegment)?.let { segment ->
                        val startTime = longMicrosToMillis(keyframeSlot.startTime)
                        val filterJson = ParamJsonBuilder.buildKeyframeJson(
                            segment, keyframeSlot,
                            segment.filterName, gson, matrix
                        )
                        // Filter keyframes use the slot's effect index from getSlotEffectIndex and
                        // pass -1 as clip index rather than a video clip index.
                        val setKeyFrameParam = veEditor.setKeyFrameParam(
                            indexMapper.getSlotEffectIndex(
                                slot.uuid
                            ) ?: 0, -1, startTime, filterJson
                        )
                        NleLogger.logDebug { "filterJson $filterJson" }
                        if (setKeyFrameParam != 0)
                            throw NLEPlaybackException("rebuildSlotKeyFrame NLESegmentFilter error from ve : $setKeyFrameParam")
                    } ?: NLESegmentAudio.dynamicCast(keyframeSlot.mainSegment)?.let { audio ->
                        val startTime = longMicrosToMillis(keyframeSlot.startTime)
                        val audioJson = ParamJsonBuilder.buildKeyframeJson(
                            audio,
                            keyframeSlot, "audio volume filter", gson, matrix
                        )
                        // Audio keyframes look up the index by param type alone through
                        // getParamIndex, with no filter name, and also pass -1 as clip index.
                        val setAudioKeyFrameParam = veEditor.setKeyFrameParam(
                            indexMapper.getParamIndex(
                                slot.uuid, VEAudioVolumeFilterParam()
                            ) ?: 0, -1, startTime, audioJson
                        )
                        NleLogger.logDebug { "audioJson $audioJson" }
                        if (setAudioKeyFrameParam != 0)
                            throw NLEPlaybackException("rebuildSlotKeyFrame NLESegmentAudio error from ve : $setAudioKeyFrameParam")
                    } ?: run {
                        // 贴纸
                        NLESegmentSticker.dynamicCast(keyframeSlot.mainSegment)?.let { sticker ->
                            val emitterId = indexMapper.getStickerIndex(slot.uuid) ?: 0
                            // The emitter index comes from getStickerIndex, falling back to 0,
                            // while the clip index still comes from the video clip lookup for the
                            // covering slot.
                            val clipIndex = indexMapper.getVideoClipIndex(slot.uuid) ?: -1
                            val startTime = longMicrosToMillis(keyframeSlot.startTime)
                            // Text stickers serialize as sticker_text; every other sticker class
                            // type falls to sticker_info.
                            val stickerJson = when (sticker.classType) {
                                NLEClassType.TEXT_STICKER -> {
                                    ParamJsonBuilder.buildKeyframeJson(
                                        sticker,
                                        keyframeSlot,
                                        "sticker_text", gson, matrix
                                    )
                                }

                                else -> {
                                    ParamJsonBuilder.buildKeyframeJson(
                                        sticker,
                                        keyframeSlot,
                                        "sticker_info",
                                        gson, matrix
                                    )
                                }
                            }
                            val setKeyFrameParam = veEditor.setKeyFrameParam(
                                emitterId, clipIndex, startTime,
                                stickerJson
                            )
                            // Sticker failures throw like the other branches; a main segment of
                            // none of the four types matches no branch, sends nothing to VE and
                            // the loop moves on to the next keyframe.
                            if (setKeyFrameParam != 0)
                                throw NLEPlaybackException("rebuildSlotKeyFrame NLESegmentSticker error from ve : $setKeyFrameParam")
                        }
                    }
                }
            }
        }
    }
}
