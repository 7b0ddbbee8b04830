/*
 * Keeps the video editor's sticker effects in step with the sticker slots of an editing model.
 * updateSticker picks a handler by the slot's segment subtype. Each handler looks up the slot's
 * editor index through the shared index cache, adds a new sticker when none is cached, and throws
 * NLEPlaybackException when the index is negative; applySlotProperties then records the index and
 * pushes each property, mostly only when it differs from oldSlot. removeSticker and the two
 * instant-mode methods work only on stickers already cached. veEditor, nleModel and
 * veEditorLifeCycle must be assigned before any add or update call.
 */
package app.editor

import android.view.SurfaceView
import app.editor.init.NleEditorController
import app.editor.init.SlotFilterIndexCache
import com.bytedance.ies.nle.editor_jni.NLEInstantMode
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentEmojiSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentImageSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentSubtitleSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLEPlaybackException
import com.ss.android.vesdk.VEEditor
import editor.nle.convert.FileBufferReader
import editor.nle.convert.NleLogger
import editor.nle.convert.intMicrosToMillis
import editor.nle.convert.longMicrosToMillis
import java.nio.ByteBuffer

/**
 * indexMapper is the only link between a slot UUID and its editor sticker index, so add, update,
 * remove and the instant methods must all go through it to stay consistent.
 */
class StickerSync(
    private val indexMapper: SlotFilterIndexCache
) {
    /**
     * Only the instant methods check that this is initialized; the update and remove paths throw
     * UninitializedPropertyAccessException if it is read before assignment.
     */
    lateinit var veEditor: VEEditor
    /**
     * Supplies the canvas ratio for the effect scale and the raw matrix used for sticker
     * positions.
     */
    lateinit var nleModel: NLEModel
    lateinit var veEditorLifeCycle: NleEditorController
    /**
     * Optional; while null, computeEffectScale uses a target ratio of 1f.
     */
    var surfaceView: SurfaceView? = null

    /**
     * Adds an emoji sticker from its UTF-8 code only when the cache has no index for this slot,
     * then applies the shared slot properties.
     */
    private fun updateEmojiSticker(
        trackSlot: NLETrack, slot: NLETrackSlot, oldSlot: NLETrackSlot?, emojiSlot: NLESegmentEmojiSticker
    ) {
        val slotUuid = slot.getUUID()
        // A missing cache entry becomes -1, so one negative check covers both a sticker not yet
        // added and an add the editor rejected.
        var index = indexMapper.getStickerIndex(slotUuid) ?: -1
        if (index < 0) {
            val utf8Code = emojiSlot.getutf8Code()
            index = veEditor.addEmojiSticker(utf8Code)
        }

        NleLogger.logDebugFiltered(index, "NLEMediaJ", "addOrUpdateEmojiSticker Ret: $index")
        // Throwing before applySlotProperties means a negative index is never stored in the cache.
        if (index < 0) throw NLEPlaybackException("addOrUpdateEmojiSticker error from ve : $index")

        applySlotProperties(trackSlot, index, slot, oldSlot, emojiSlot)
    }


    private fun updateImageSticker(
        trackSlot: NLETrack,
        slot: NLETrackSlot,
        oldSlot: NLETrackSlot?,
        slotImageSlot: NLESegmentImageSticker
    ) {
        // With no resource file the method returns before any lookup, so no sticker is added and
        // no property is applied.
        val imageValue = slotImageSlot.getImageFile().getResourceFile() ?: return

        val slotUuid = slot.getUUID()
        var index = indexMapper.getStickerIndex(slotUuid) ?: -1
        if (index < 0) {
            // The positioned add is used only when both relative sizes are set and at least one
            // transform axis is set; otherwise the image goes in as an info sticker with no
            // parameters.
            index = if (slot.hasRelativeWidth() && slot.hasRelativeHeight()
                && (slot.hasTransformX() || slot.hasTransformY())
            ) {
                veEditor.addImageSticker(
                    imageValue,
                    slot.getTransformX(),
                    slot.getTransformY(),
                    slot.getRelativeWidth(),
                    slot.getRelativeHeight()
                )
            } else {
                veEditor.addInfoSticker(imageValue, null)
            }
        }

        NleLogger.logDebugFiltered(index, "NLEMediaJ", "addOrUpdateImageSticker Ret: $index")
        if (index < 0) throw NLEPlaybackException("addOrUpdateImageSticker error from ve : $index")

        applySlotProperties(trackSlot, index, slot, oldSlot, slotImageSlot)
    }


    private fun updateInfoSticker(
        trackSlot: NLETrack,
        slot: NLETrackSlot,
        oldSlot: NLETrackSlot?,
        infoSlot: NLESegmentInfoSticker
    ) {
        // In buffer mode the effect file is never read and the add goes through
        // addInfoStickerWithBuffer, so this value is passed to no editor call.
        var sticker: String? = ""
        if (!infoSlot.getAddWithBuffer()) {
            sticker = infoSlot.getEffectSDKFile().getResourceFile() ?: return
        }

        val infoParams = infoSlot.getInfoStringList().toTypedArray()

        val slotUuid = slot.getUUID()
        var index = indexMapper.getStickerIndex(slotUuid) ?: -1
        if (index < 0) {
            index = if (!infoSlot.getAddWithBuffer()) {
                // An empty parameter list is passed as null instead of an empty array; the
                // subtitle handler does the same.
                if (infoParams.isEmpty()) veEditor.addInfoSticker(sticker, null)
                else veEditor.addInfoSticker(sticker, infoParams)
            } else {
                veEditor.addInfoStickerWithBuffer()
            }
        }

        NleLogger.logDebugFiltered(index, "NLEMediaJ", "addOrUpdateSlotInfoSticker Ret: $index")
        if (index < 0) throw NLEPlaybackException("addOrUpdateSlotInfoSticker error from ve : $index")

        applySlotProperties(trackSlot, index, slot, oldSlot, infoSlot)
    }

    private fun updateTextSticker(
        trackSlot: NLETrack,
        slot: NLETrackSlot,
        oldSlot: NLETrackSlot?,
        slotTextSlot: NLESegmentTextSticker
    ) {
        // A segment whose toEffectJson returns null is skipped entirely.
        val textSlot = slotTextSlot.toEffectJson() ?: return

        val slotUuid = slot.getUUID()
        var index = indexMapper.getStickerIndex(slotUuid) ?: -1
        // For a cached sticker the new JSON is compared with the old slot's text JSON, and the
        // editor is updated only when they differ; a null oldSlot or a non-text old segment gives
        // null, so the update is always sent.
        if (index >= 0) {
            val oldTextSlot = NLESegmentTextSticker.dynamicCast(oldSlot?.getMainSegment())
            val oldTextSlotStr = oldTextSlot?.toEffectJson()
            if (textSlot != oldTextSlotStr) {
                veEditor.updateTextSticker(index, textSlot)
            }
        } else {
            index = veEditor.addTextSticker(textSlot)
        }

        NleLogger.logDebugFiltered(index, "NLEMediaJ", "addOrUpdateSlotTextSticker Ret: $index")
        if (index < 0) throw NLEPlaybackException("addOrUpdateSlotTextSticker error from ve : $index")

        applySlotProperties(trackSlot, index, slot, oldSlot, slotTextSlot)
    }

    /**
     * Sends the animation only when it is enabled and its string id differs from the old one;
     * within that case each field is compared again so identical settings cause no editor call.
     */
    private fun updateStickerAnimation(
        slot: NLETrackSlot,
        oldSlot: NLETrackSlot?,
        imageSlot: NLESegmentSticker,
        index: Int
    ) {
        val animation = imageSlot.getAnimation()
        val oldAnimation = oldSlot?.let { NLESegmentSticker.dynamicCast(it.getMainSegment()) }?.getAnimation()

        if (animation != null && animation.getEnable()) {
            if (animation.getStringId() != oldAnimation?.getStringId()) {
                // A missing in or out file becomes an empty string; when both are empty the method
                // returns without touching the editor.
                val inAnim = animation.getInAnim()?.getResourceFile() ?: ""
                val outAnim = animation.getOutAnim()?.getResourceFile() ?: ""

                if (inAnim.isEmpty() && outAnim.isEmpty()) {
                    return
                }

                val repeat = animation.getLoop()
                // Both new and old durations go through intMicrosToMillis so the comparison below
                // uses the same unit on both sides.
                val inDuration = intMicrosToMillis(animation.getInDuration())
                val outDuration = intMicrosToMillis(animation.getOutDuration())
                val oldAnimInAnim = oldAnimation?.getInAnim()?.getResourceFile()
                val oldAnimOutAnim = oldAnimation?.getOutAnim()?.getResourceFile()
                val oldAnimRepeat = oldAnimation?.getLoop()
                val oldAnimInDuration = oldAnimation?.getInDuration()?.let { intMicrosToMillis(it) }
                val oldAnimOutDuration = oldAnimation?.getOutDuration()?.let { intMicrosToMillis(it) }

                // One differing field resends all six values together.
                if (repeat != oldAnimRepeat
                    || inAnim != oldAnimInAnim
                    || inDuration != oldAnimInDuration
                    || outAnim != oldAnimOutAnim
                    || outDuration != oldAnimOutDuration
                ) {
                    veEditor.setStickerAnimation(index, repeat, inAnim, inDuration, outAnim, outDuration)
                }
            }
        }
    }

    /**
     * Adds a subtitle like an info sticker from its effect file, then sets SRT text, font, colour
     * and the link to a connected audio slot before the shared properties.
     */
    private fun updateSubtitleSticker(
        trackSlot: NLETrack,
        slot: NLETrackSlot,
        oldSlot: NLETrackSlot?,
        subtitleSlot: NLESegmentSubtitleSticker
    ) {
        val sticker = subtitleSlot.getEffectSDKFile().getResourceFile() ?: return
        val infoParams = subtitleSlot.getInfoStringList().toTypedArray()

        val slotUuid = slot.getUUID()
        var index = indexMapper.getStickerIndex(slotUuid) ?: -1
        if (index < 0) {
            index = if (infoParams.isEmpty()) veEditor.addInfoSticker(sticker, null)
            else veEditor.addInfoSticker(sticker, infoParams)
        }

        NleLogger.logDebugFiltered(index, "NLEMediaJ", "addOrUpdateSubtitleSticker Ret: $index")
        if (index < 0) throw NLEPlaybackException("addOrUpdateSubtitleSticker error from ve : $index")

        // SRT timing is anchored to the slot's start time in milliseconds; with no SRT file this
        // step is skipped.
        val srtFile = subtitleSlot.getSRTFile()?.getResourceFile()
        if (srtFile != null) {
            val startTime = longMicrosToMillis(slot.getStartTime())
            veEditor.setSrtInfo(index, startTime, srtFile)
        }

        subtitleSlot.getStyle()?.getFont()?.getResourceFile()?.also { font ->
            veEditor.setSrtFont(index, font)
        }

        subtitleSlot.getStyle()?.getTextColor()?.also { colorValue ->
            val color = colorValue.toInt()
            veEditor.setSrtColor(index, color)
        }

        // The audio slot's index comes from getSlotIndex, a different mapping from the sticker
        // one; when it is missing, -1 is passed to the editor unchanged.
        if (subtitleSlot.hasConnectedAudioSlotUUID()) {
            val audioUUID = subtitleSlot.getConnectedAudioSlotUUID()
            if (audioUUID != null && audioUUID.isNotEmpty()) {
                val uuid = subtitleSlot.getConnectedAudioSlotUUID()
                val audioIndex = indexMapper.getSlotIndex(uuid) ?: -1
                val start = longMicrosToMillis(slot.getStartTime())
                val timeClipStart = longMicrosToMillis(subtitleSlot.getTimeClipStart())
                val timeClipEnd = longMicrosToMillis(subtitleSlot.getTimeClipEnd())
                val anim = subtitleSlot.getAnimation()
                // The animation loop flag is passed as the last argument, and false when the
                // subtitle has no animation.
                val animation = anim?.getLoop() ?: false
                val srtAudioInfoRes = veEditor.setSrtAudioInfo(index, audioIndex, start, timeClipStart, timeClipEnd, animation)
                // The result of setSrtAudioInfo is only logged; a failure does not stop the
                // remaining steps.
                NleLogger.logDebugFiltered(index, "NLEMediaJ", "addOrUpdateSubtitleSticker srtAudioInfoRes: $srtAudioInfoRes, audioIndex: $audioIndex")
            }
        }

        // applySlotProperties skips the visible time range for subtitles, since their timing comes
        // from setSrtInfo.
        applySlotProperties(trackSlot, index, slot, oldSlot, subtitleSlot)
    }

    /**
     * Target ratio is the surface width over its height, for example 1080 by 1920 gives 0.5625;
     * the track combines it with the canvas ratio in getEffectScale.
     */
    private fun computeEffectScale(track: NLETrack): Float {
        val trackRatio = nleModel.getCanvasRatio()
        val targetRatio = surfaceView?.let { it.getWidth().toFloat() / it.getHeight().toFloat() } ?: 1f
        return track.getEffectScale(trackRatio, targetRatio)
    }

    /**
     * Scale sent is relative to the old slot: with no old slot it is the slot's own scale; when
     * the scale changed it is new over old, for example 3.0 over 2.0 gives 1.5; when unchanged the
     * value is -1 and nothing is sent.
     */
    private fun updateStickerScale(track: NLETrack, index: Int, slot: NLETrackSlot, oldSlot: NLETrackSlot?) {
        val scaleDiff = oldSlot?.let {
            if (slot.getScale() != it.getScale()) slot.getScale() / it.getScale() else -1f
        } ?: slot.getScale()
        // Any result at or below zero, including the unchanged case, skips the call; a positive
        // value is multiplied by the track's effect scale.
        if (scaleDiff > 0) {
            val scale = scaleDiff * computeEffectScale(track)
            veEditor.setInfoStickerScale(index, scale)
        }
    }

    /**
     * Restores or cancels sticker pinning depending on the editor's current pin state and on
     * whether the slot has a pin algorithm file.
     */
    private fun restorePinData(slot: NLETrackSlot, slotSticker: NLESegmentSticker, index: Int) {
        val pinsStatus = veEditor.getInfoStickerPinState(index)
        val path = slot.getPinAlgorithmFile()?.getResourceFile()
        if (path == null || path.isEmpty()) {
            // No pin algorithm file: cancel the pin when its state is 2
            if (pinsStatus == 2) {
                veEditor.cancelInfoStickerPin(index)
            }
            return
        }

        // Pin data is restored only when the editor reports state 0; other states leave the pin as
        // it is.
        if (pinsStatus == 0) {
            var pinData: ByteBuffer? = null
            try {
                // A one-element array serves as the out parameter the editor fills.
                val bufferOut = arrayOfNulls<ByteBuffer>(1)
                veEditor.getInfoStickerPinData(index, bufferOut)
                // A null or zero-capacity buffer is treated as no data, so the file fallback below
                // runs.
                if (bufferOut[0] != null && bufferOut[0]!!.capacity() > 0) {
                    pinData = bufferOut[0]
                }
            } catch (t: Throwable) {
                NleLogger.logError("NLEMediaJ", "restorePinWithData()->getInfoStickerPinData error")
            }

            if (pinData == null) {
                val filePath = slot.getPinAlgorithmFile()?.getResourceFile() ?: ""
                pinData = FileBufferReader.readFileToBuffer(filePath)
            }

            if (pinData != null) {
                veEditor.restoreInfoStickerPinWithData(index, pinData)
                // The restore mode is read and written back unchanged after the data is applied.
                veEditorLifeCycle.setInfoStickerRestoreMode(veEditorLifeCycle.getInfoStickerRestoreMode())
            }
        }
    }

    // 将 slot 的属性应用到 sticker 上去。
    private fun applySlotProperties(
        trackSlot: NLETrack,
        index: Int,
        slot: NLETrackSlot,
        oldSlot: NLETrackSlot?,
        slotSticker: NLESegmentSticker
    ) {
        // Callers already throw on a negative index, so this return only guards direct calls.
        if (index < 0) return

        val slotUuid = slot.getUUID()
        // The index is cached before any editor call, so removeSticker and the instant methods can
        // find the sticker even if a later step throws.
        indexMapper.setStickerIndex(slotUuid, index)

        // used in checking if slot sticker is different from old sticker.
        val oldSticker = oldSlot?.let { old -> NLESegmentSticker.dynamicCast(old.getMainSegment()) }

        //翻转: horizontalFlip
        if (slot.hasMirror_X() || slot.hasMirror_Y()) {
            val mirrorX = slot.getMirror_X()
            // The flip is resent when either axis changed, not only X.
            if (oldSlot == null || mirrorX != oldSlot.getMirror_X() || slot.getMirror_Y() != oldSlot.getMirror_Y()) {
                veEditor.setInfoStickerFlip(index, slot.getMirror_X(), slot.getMirror_Y())
            }
        }

        //可见时间: timeClipRange
        if (NLESegmentSubtitleSticker.dynamicCast(slotSticker) == null && slot.hasStartTime() && slot.getStartTime() >= 0 && slot.hasEndTime() && slot.getEndTime() >= 0) {
            val startTime = slot.getStartTime()
            if (oldSlot == null || startTime != oldSlot.getStartTime() || slot.getEndTime() != oldSlot.getEndTime()) {
                veEditor.setInfoStickerTime(
                    index,
                    longMicrosToMillis(slot.getStartTime()),
                    longMicrosToMillis(slot.getEndTime())
                )
            }
        }

        //缩放: scale
        updateStickerScale(trackSlot, index, slot, oldSlot)

        //透明度: alpha
        if (slotSticker.hasAlpha()) {
            val slotAlpha = slotSticker.getAlpha()
            if (oldSticker == null || slotAlpha != oldSticker.getAlpha()) {
                veEditor.setInfoStickerAlpha(index, slotSticker.getAlpha())
            }
        }

        // When the slot has no transform, the editor's current position is written back into the
        // slot, so the comparison below uses those values.
        if (!slot.hasTransformX() && !slot.hasTransformY()) {
            var floats: FloatArray = FloatArray(2)
            veEditor.getInfoStickerPosition(index, floats)
            slot.setTransformX(floats[0])
            slot.setTransformY(floats[1])
        }

        //位移: transformX/transformY
        val singleSlotTransformX = slot.getTransformX()
        if (oldSlot == null || singleSlotTransformX != oldSlot.getTransformX() || slot.getTransformY() != oldSlot.getTransformY()) {
            // The position sent comes from the model's raw matrix, not from the slot's own
            // transform; a null matrix sends nothing.
            val matrix = nleModel.getRawNLEMatrix(slot)
            if (matrix != null) {
                veEditor.setInfoStickerPosition(index, matrix.getTransformX(), matrix.getTransformY())
            }
        }

        //旋转: rotate
        if (slot.hasRotation()) {
            val slotRotation = slot.getRotation()
            if (oldSlot == null || slotRotation != oldSlot.getRotation()) {
                veEditor.setInfoStickerRotation(index, slot.getRotation())
            }
        }

        //层级: sortOrder
        if (slot.getLayer() >= 0) {
            val slotLayer = slot.getLayer()
            if (oldSlot == null || slotLayer != oldSlot.getLayer()) {
                veEditor.setInfoStickerLayer(index, slot.getLayer())
            }
        }

        // Animation and pin restore run last, after the index is cached and the basic transform is
        // set.
        updateStickerAnimation(slot, oldSlot, slotSticker, index)

        restorePinData(slot, slotSticker, index)
    }

    /**
     * Tries the segment casts in a fixed order and calls the first handler that matches; a segment
     * matching none of the five types is ignored without an error.
     */
    fun updateSticker(trackSlot: NLETrack, slot: NLETrackSlot, oldSlot: NLETrackSlot?) {
        var imageSlot: NLESegmentImageSticker? = NLESegmentImageSticker.dynamicCast(slot.getMainSegment())
        if (imageSlot != null) {
            updateImageSticker(trackSlot, slot, oldSlot, imageSlot)
            return
        }

        var infoSticker: NLESegmentInfoSticker? = NLESegmentInfoSticker.dynamicCast(slot.getMainSegment())
        if (infoSticker != null) {
            updateInfoSticker(trackSlot, slot, oldSlot, infoSticker)
            return
        }

        var textSticker: NLESegmentTextSticker? = NLESegmentTextSticker.dynamicCast(slot.getMainSegment())
        if (textSticker != null) {
            updateTextSticker(trackSlot, slot, oldSlot, textSticker)
            return
        }

        var emojiSticker: NLESegmentEmojiSticker? = NLESegmentEmojiSticker.dynamicCast(slot.getMainSegment())
        if (emojiSticker != null) {
            updateEmojiSticker(trackSlot, slot, oldSlot, emojiSticker)
            return
        }

        var subtitleSticker: NLESegmentSubtitleSticker? = NLESegmentSubtitleSticker.dynamicCast(slot.getMainSegment())
        if (subtitleSticker != null) {
            updateSubtitleSticker(trackSlot, slot, oldSlot, subtitleSticker)
            return
        }
    }

    /**
     * Does nothing when no index is cached; the mapping is cleared only when the editor reports
     * success, so a failed removal can be retried.
     */
    fun removeSticker(slot: NLETrackSlot) {
        val slotUuid = slot.getUUID()
        val index = indexMapper.getStickerIndex(slotUuid) ?: return
        val ret = veEditor.removeInfoSticker(index)
        NleLogger.logDebugFiltered(ret, "NLEMediaJ", "incrementRemoveInfoSticker, ret=$ret")
        if (ret >= 0) {
            indexMapper.setStickerIndex(slot.getUUID(), null)
        }
    }

    /**
     * Applies one shared scale change to every cached sticker slot tagged with the instant
     * sticker-scale value, then removes the tag.
     */
    fun applyInstantScale(workingModel: NLEModel, lastStageModel: NLEModel) {
        if (!::veEditor.isInitialized) return
        val instantKey = NLEInstantMode.getKey()
        val instantStickerScale = NLEInstantMode.getInstantStickerScale()
        // -1 stays in place when no matching old slot is found, so no scale is sent in that case.
        var scaleDiff: Float = -1f
        var scaleDiffComputed: Boolean = false
        var scaleChanged: Boolean = true

        workingModel.getTracks()?.apply {
            filter { track -> track.getTrackType() == NLETrackType.STICKER }
                .forEach { wTrack ->
                    val trackEffectScale = computeEffectScale(wTrack)

                    wTrack.getSlots()?.forEach { wSlot ->
                        val index = indexMapper.getStickerIndex(wSlot.getUUID()) ?: -1
                        if (index < 0) return@forEach
                        val transientScale = wSlot.getTransientExtra(instantKey)
                        // Only slots whose transient extra equals the instant sticker-scale value
                        // are handled; other slots keep their tags.
                        if (transientScale === null || transientScale != instantStickerScale) return@forEach

                        // The ratio is computed once, from the first tagged slot found in
                        // lastStageModel, and reused for every later tagged slot; for example old
                        // 1.0 and new 1.2 give 1.2 times each track's effect scale.
                        if (!scaleDiffComputed) {
                            // 只在第一个匹配的 slot 上计算一次缩放比例
                            for (track in lastStageModel.getTracks()) {
                                if (scaleDiffComputed) break
                                if (track.getTrackType() != NLETrackType.STICKER) continue
                                val oldSlot = track.getSlots().firstOrNull { slot ->
                                    slot.getUUID() == wSlot.getUUID()
                                } ?: continue
                                if (oldSlot.getScale() == wSlot.getScale()) {
                                    scaleChanged = false
                                } else {
                                    scaleDiff = wSlot.getScale() / oldSlot.getScale()
                                }
                                scaleDiffComputed = true
                            }
                            // Marked as computed even when no old slot matched, so lastStageModel
                            // is scanned at most once.
                            scaleDiffComputed = true
                        }
                        if (scaleChanged && scaleDiff > 0) {
                            veEditor.setInfoStickerScale(index, scaleDiff * trackEffectScale)
                        }
                        // The tag is removed even when no scale was sent, so each tagged slot is
                        // handled only once.
                        wSlot.removeTransientExtraWithKey(instantKey)
                    }
                }
        }
    }

    /**
     * Moves every cached sticker slot tagged with the instant sticker-transform value, then
     * removes the tag.
     */
    fun applyInstantTransform(workingModel: NLEModel, lastStageModel: NLEModel) {
        if (!::veEditor.isInitialized) return
        val instantKey = NLEInstantMode.getKey()
        val instantStickerTransform = NLEInstantMode.getInstantStickerTransform()
        var haveVEPosChanged: Boolean = true
        var haveVEPosChangedComputed: Boolean = false
        var veTransformSetFixedSlot: Boolean = false
        workingModel.getTracks()?.apply {
            filter { track -> track.getTrackType() == NLETrackType.STICKER }
                .forEach { wTrack ->
                    wTrack.getSlots()?.forEach { slot ->
                        val index = indexMapper.getStickerIndex(slot.getUUID()) ?: -1
                        if (index < 0) return@forEach
                        val transientTransform = slot.getTransientExtra(instantKey)
                        if (transientTransform === null || transientTransform != instantStickerTransform) return@forEach
                        // Only the first tagged slot is compared with its old slot; if its
                        // position is unchanged, no tagged slot is moved, and if no old slot
                        // matches, every tagged slot is moved.
                        if (!haveVEPosChangedComputed) { // 这里计算一次即可
                            for (track in lastStageModel.getTracks()) {
                                if (haveVEPosChangedComputed) break
                                if (track.getTrackType() != NLETrackType.STICKER) continue
                                for (oSlot in track.getSlots()) {
                                    if (oSlot.getUUID() == slot.getUUID()) {
                                        if (oSlot.getTransformX() == slot.getTransformX() && oSlot.getTransformY() == slot.getTransformY()) {
                                            haveVEPosChanged = false
                                        }
                                        haveVEPosChangedComputed = true
                                        break
                                    }
                                }
                            }
                            haveVEPosChangedComputed = true
                        }
                        if (haveVEPosChanged) {
                            // Positions come from the raw matrix until one slot's matrix equals
                            // its own transform; after that, later slots send their own transform
                            // directly.
                            if (!veTransformSetFixedSlot) {
                                val matrix = workingModel.getRawNLEMatrix(slot)
                                if (matrix != null) {
                                    if (matrix.getTransformX() == slot.getTransformX() && matrix.getTransformY() == slot.getTransformY()) {
                                        // 位置相同后, 之后的 slot 直接使用 slot 自身的位移
                                        veTransformSetFixedSlot = true
                                    }
                                    veEditor.setInfoStickerPosition(index, matrix.getTransformX(), matrix.getTransformY())
                                }
                            } else {
                                veEditor.setInfoStickerPosition(index, slot.getTransformX(), slot.getTransformY())
                            }
                        }
                        // The tag is cleared whether or not a position was sent.
                        slot.removeTransientExtraWithKey(instantKey)
                    }
                }
        }
    }

}
