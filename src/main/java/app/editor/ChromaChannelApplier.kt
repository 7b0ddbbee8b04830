/*
 * Pushes each chroma channel of a track slot into the video editor as a track filter. For each
 * channel segment that has a resource file, it builds a filter parameter with a JSON param string.
 * It adds that filter to the editor when the index cache has no index for it, then updates the
 * clip filter at the cached index. veEditor must be assigned before apply runs. The first nonzero
 * editor result stops the loop with NLEPlaybackException.
 */
package app.editor

import app.editor.init.SlotFilterIndexCache
import com.bytedance.ies.nle.editor_jni.NLESegmentChromaChannel
import com.bytedance.ies.nle.editor_jni.NLEStyText
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLEPlaybackException
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import editor.nle.convert.NleLogger

class ChromaChannelApplier(private val indexMapper: SlotFilterIndexCache) {

    /**
     * Must be set before apply, because reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var veEditor: VEEditor

    @Throws(NLEPlaybackException::class)
    fun apply(slot: NLETrackSlot) {
        //更新chroma
        slot.chromaChannels?.forEach { clip ->
            NLESegmentChromaChannel.dynamicCast(clip.segment)?.let { chromaChannel ->
                val chromaSDK = chromaChannel.effectSDKChroma
                // Channels whose SDK chroma has no resource file are skipped without any error.
                chromaSDK.resourceFile?.let { resourceFile ->
                    NleLogger.logResult(NleLogger.successCode, "NLEMediaJ", "rebuildSlotChromaChannel resourceFile: $resourceFile")
                    val filterId = VEAmazingFilterParam()
                    // The channel color goes through NLEStyText.ARGB2RGBA, and the result is
                    // written as the color field of the param string.
                    val argb = NLEStyText.ARGB2RGBA(chromaChannel.color)
                    val param =
                        "{\"color\":$argb,\"intensity\":${chromaChannel.intensity},\"shadow\":${chromaChannel.shadow}}"
                    filterId.path = resourceFile
                    filterId.param = param
                    // The filter order follows the clip's transformZ.
                    filterId.order = clip.transformZ
                    filterId.filterDurationType = 1

                    NleLogger.logResult(NleLogger.successCode, "NLEMediaJ", "rebuildSlotChromaChannel param: $param")
                    // The lookup key is the slot uuid, the filter and the "chroma" tag. When no
                    // index is cached, the filter is added on the slot's cached track index, or
                    // track 0 if none is cached, and the index the editor returns is stored.
                    if (indexMapper.getTrackFilterIndex(slot.uuid, filterId, "chroma") == null) {
                        indexMapper.setTrackFilterIndex(
                            slot.uuid,
                            filterId,
                            "chroma",
                            veEditor.addTrackFilter(
                                0,
                                indexMapper.getTrackIndex(slot.uuid) ?: 0,
                                filterId
                            )
                        )
                    }

                    // A missing clip index or filter index falls back to 0.
                    val result = veEditor.updateTrackClipFilter(
                        indexMapper.getVideoClipIndex(slot.uuid) ?: 0,
                        indexMapper.getTrackFilterIndex(
                            slot.uuid,
                            filterId,
                            "chroma"
                        ) ?: 0,
                        filterId
                    )
                    NleLogger.logResult(result, "NLEMediaJ", "rebuildSlotChromaChannel VEResult: $result")
                    // Any nonzero result throws, so the remaining channels of the slot are not
                    // processed.
                    if (result != 0) {
                        throw NLEPlaybackException(
                            "rebuildSlotChromaChannel VEAmazingFilterParam error from ve : $result"
                        )
                    }
                }
            }
        }
    }
}
