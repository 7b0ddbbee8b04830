/*
 * Pushes a slot's video animations to the VE editor as video-transform filters. Animations without
 * a resource file are skipped. For each remaining animation, a filter is added once per slot and
 * "VideoAnimation" label, with the index kept in the cache. The clip filter at that index is then
 * updated with the animation path and its start and end times. veEditor is lateinit and must be
 * set first, and a non-zero VE result throws.
 */
package app.editor

import app.editor.init.SlotFilterIndexCache
import com.bytedance.ies.nle.editor_jni.NLESegmentVideoAnimation
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLEPlaybackException
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam
import editor.nle.convert.NleLogger
import editor.nle.convert.longMicrosToMillis

class VideoAnimationUpdater(private val indexMapper: SlotFilterIndexCache) {
    lateinit var veEditor: VEEditor
    //for video animation
    @Throws(NLEPlaybackException::class)
    fun rebuildSlotVideoAnimations(slot: NLETrackSlot) {
        // A null videoAnims list means nothing is done.
        slot.videoAnims?.forEach { nleSlotVideoAnim ->
            val segmentVideoAnim = NLESegmentVideoAnimation.dynamicCast(nleSlotVideoAnim.segment) ?: return@forEach
            //如果当前是空的animation，我们不创建filter。
            val effectSDKVideoAnim = segmentVideoAnim.effectSDKVideoAnimation ?: return@forEach
            val path = effectSDKVideoAnim.resourceFile ?: return@forEach
            val veTransformFilter = VEVideoTransformFilterParam().apply {
                animPath = path
                // The slot's start and end times are converted with longMicrosToMillis before
                // being handed to VE.
                animStartTime = nleSlotVideoAnim.startTime.longMicrosToMillis()
                animEndTime = nleSlotVideoAnim.endTime.longMicrosToMillis()
                // The transform type is passed as the ordinal of the UPDATE_VIDEO_ANIMATION enum
                // constant, not as the constant itself.
                transformType = VEVideoTransformFilterParam.paramType.UPDATE_VIDEO_ANIMATION.ordinal
            }
            val slotUUID = slot.uuid
            // The filter is added only when the cache holds no index for this slot, parameter and
            // label. The new index is saved for the update below.
            if (indexMapper.getTrackFilterIndex(
                    slotUUID,
                    veTransformFilter,
                    "VideoAnimation"
                ) == null
            ) {
                indexMapper.setTrackFilterIndex(
                    slotUUID,
                    veTransformFilter, "VideoAnimation", veEditor.addTrackFilter(
                        0,
                        indexMapper.getTrackIndex(slotUUID) ?: 0, veTransformFilter
                    )
                )
            }
            // A null clip index falls back to 0 in the update call.
            val videoClipIndex = indexMapper.getVideoClipIndex(slotUUID)
            val trackFilterIndex =
                indexMapper.getTrackFilterIndex(slot.uuid, veTransformFilter, "VideoAnimation") ?:0
            val veResult = veEditor.updateTrackClipFilter(
                videoClipIndex ?: 0,
                trackFilterIndex, veTransformFilter
            )
            NleLogger.logResult(veResult, "NLEMediaJ", "rebuildSlotVideoAnimation VEResult: $veResult")
            // Any non-zero VE result throws, which ends the loop before the remaining animations
            // are processed.
            if (veResult != 0) {
                throw NLEPlaybackException("rebuildSlotVideoAnimation VEVideoTransformFilterParam error from ve : $veResult")
            }
        }
    }

}
