/*
 * Turns each mask on a track slot into a VE amazing-filter parameter and applies it to the slot's
 * clip. The index cache tracks which VE filter index belongs to each slot, parameter and
 * "mask_filter" label. A filter is added only when the cache has no index, and every mask is then
 * updated at the cached index. veEditor must be assigned before rebuildSlotMasks runs.
 */
package app.editor

import app.editor.init.SlotFilterIndexCache
import com.bytedance.ies.nle.editor_jni.NLESegmentMask
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLEPlaybackException
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import editor.nle.convert.NleLogger

class SlotMaskUpdater(private val indexMapper: SlotFilterIndexCache) {
    /**
     * This is lateinit, so any use before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var veEditor: VEEditor

    //for mask
    @Throws(NLEPlaybackException::class)
    fun rebuildSlotMasks(slot: NLETrackSlot) {
        slot.masks?.forEach { nleSlotMask ->
            val segmentMask = NLESegmentMask.dynamicCast(nleSlotMask.segment) ?: return@forEach
            val effectSdkMask = segmentMask.effectSDKMask
            val path = effectSdkMask.resourceFile ?: return@forEach
            val param = segmentMask.toEffectJson()
            NleLogger.logResult(NleLogger.successCode, "NLEMediaJ", "rebuildSlotMask resourceFile: $path param: $param")
            val amazingFilterParam = VEAmazingFilterParam().apply {
                // The mask's z-order becomes the filter order.
                order = nleSlotMask.transformZ
                this.path = path
                this.param = param
                filterDurationType = 1
            }
            val slotUUID = slot.uuid
            // The filter is added only on a cache miss. The index returned by addTrackFilter is
            // stored, so later rebuilds go straight to the update.
            if (indexMapper.getTrackFilterIndex(
                    slotUUID,
                    amazingFilterParam,
                    "mask_filter"
                ) == null
            ) {
                // The filter goes on the slot's cached track index, or on track 0 when none is
                // cached.
                indexMapper.setTrackFilterIndex(
                    slotUUID, amazingFilterParam,
                    "mask_filter",
                    veEditor.addTrackFilter(
                        0,
                        indexMapper.getTrackIndex(slotUUID) ?: 0,
                        amazingFilterParam
                    )
                )
            }
            // The filter index is read back from the cache after the possible add. A missing clip
            // index or filter index falls back to 0.
            val veResult = veEditor.updateTrackClipFilter(
                indexMapper.getVideoClipIndex(slotUUID) ?: 0,
                indexMapper.getTrackFilterIndex(
                    slot.uuid, amazingFilterParam,
                    "mask_filter"
                ) ?: 0,
                amazingFilterParam
            )
            NleLogger.logResult(veResult, "NLEMediaJ", "rebuildSlotMask VEResult: $veResult")
            // Any non-zero VE result throws, which also skips the masks not yet processed.
            if (veResult != 0) {
                throw NLEPlaybackException("rebuildSlotMask VEAmazingFilterParam error from ve : $veResult")
            }
        }
    }
}
