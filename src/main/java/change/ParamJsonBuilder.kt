package change

import com.bytedance.ies.nle.editor_jni.NLEMatrix
import com.bytedance.ies.nle.editor_jni.NLESegment
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentChromaChannel
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentMask
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.talnenor.veadapter.DoubleValue
import com.bytedance.ies.talnenor.veadapter.FloatArrayValue
import com.google.gson.Gson

/**
 * Builds the JSON keyframe parameters VE takes for one keyframe slot and one named filter, each
 * field written as {"value": …} (the form EffectFormatter writes for template keyframes). The
 * slot's transform comes from the raw matrix when there is one, else from the slot itself.
 */
object ParamJsonBuilder {

    fun buildKeyframeJson(
        segment: NLESegment?,
        keyframeSlot: NLETrackSlot,
        filterName: String,
        gson: Gson,
        matrix: NLEMatrix?
    ): String {
        val property: Any = when (filterName) {
            "canvas blend" -> transform(keyframeSlot, matrix) +
                ("alpha" to DoubleValue((segment as? NLESegmentVideo)?.alpha?.toDouble() ?: 1.0))
            "audio volume filter" -> mapOf(
                "volume" to DoubleValue((segment as? NLESegmentAudio)?.volume?.toDouble() ?: 1.0)
            )
            "chroma" -> (segment as? NLESegmentChromaChannel)?.let {
                mapOf("intensity" to DoubleValue(it.intensity.toDouble()), "shadow" to DoubleValue(it.shadow.toDouble()))
            } ?: emptyMap<String, Any>()
            "mask_filter" -> (segment as? NLESegmentMask)?.let {
                mapOf(
                    "position" to FloatArrayValue(listOf(it.centerX, it.centerY)),
                    "size" to FloatArrayValue(listOf(it.width, it.height)),
                    "rotation" to DoubleValue(it.rotation.toDouble()),
                    "feather" to DoubleValue(it.feather.toDouble()),
                    "roundCorner" to DoubleValue(it.roundCorner.toDouble()),
                    "invert" to DoubleValue(if (it.invert) 1.0 else 0.0)
                )
            } ?: emptyMap<String, Any>()
            "sticker_text", "sticker_info" -> transform(keyframeSlot, matrix) +
                ("alpha" to DoubleValue((segment as? NLESegmentSticker)?.alpha?.toDouble() ?: 1.0))
            else -> (segment as? NLESegmentFilter)?.let {
                mapOf("intensity" to DoubleValue(it.intensity.toDouble()))
            } ?: emptyMap<String, Any>()
        }
        return gson.toJson(property)
    }

    private fun transform(slot: NLETrackSlot, matrix: NLEMatrix?): Map<String, Any> {
        val x = matrix?.transformX ?: slot.transformX
        val y = matrix?.transformY ?: slot.transformY
        val scale = matrix?.scale ?: slot.scale
        val rotation = matrix?.rotation ?: slot.rotation
        return mapOf(
            "position" to FloatArrayValue(listOf(x, y)),
            "scale" to FloatArrayValue(listOf(scale, scale)),
            "rotation" to DoubleValue(-rotation.toDouble())
        )
    }
}
