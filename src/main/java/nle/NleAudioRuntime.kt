/*
 * Bridges loudness detection to VEEditor's static detectAudioLoudness. Each VE result is converted
 * into an NLELoudnessDetectResult by copying its result code, average loudness and peak loudness.
 */
package nle

import com.bytedance.ies.nle.editor_jni.INLEAudioRuntime
import com.bytedance.ies.nle.editor_jni.NLELoudnessDetectResult
import com.ss.android.vesdk.VEEditor
import runtime.EditorRuntimeBase

class NleAudioRuntime : EditorRuntimeBase(),
    INLEAudioRuntime {
    override fun detectAudioLoudness(
        audioPath: Array<String?>?,
        trimIn: IntArray?,
        trimOut: IntArray?
    ): Array<NLELoudnessDetectResult?> {
        // A static call, so unlike the other runtimes this path does not depend on the inherited
        // veEditor being set.
        val veLoudnessResults = VEEditor.detectAudioLoudness(audioPath, trimIn, trimOut)
        val nleLoudnessResults = mutableListOf<NLELoudnessDetectResult?>()
        veLoudnessResults.forEach { veResult ->
            val loudnessDetectRet = NLELoudnessDetectResult()
            loudnessDetectRet.result = veResult.result
            loudnessDetectRet.avgLoudness = veResult.avgLoudness
            loudnessDetectRet.peakLoudness = veResult.peakLoudness
            nleLoudnessResults.add(loudnessDetectRet)
        }
        // The output keeps the order and length of the VE results, one converted entry per input
        // result.
        return nleLoudnessResults.toTypedArray()
    }
}
