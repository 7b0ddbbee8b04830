package com.bytedance.ies.talnenor.util

import com.bytedance.ies.cutsameconsumer.templatemodel.AdjustKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.AudioKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.FilterKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.Keyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.StickerKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.TextKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.VideoKeyframe
import com.bytedance.ies.talnenor.veadapter.DoubleValue
import com.bytedance.ies.talnenor.veadapter.FloatArrayValue
import com.bytedance.ies.talnenor.veadapter.HighlightFilterProperty
import com.bytedance.ies.talnenor.veadapter.IntensityProperty
import com.bytedance.ies.talnenor.veadapter.LightSensationFilterProperty
import com.bytedance.ies.talnenor.veadapter.ParticleFilterProperty
import com.bytedance.ies.talnenor.veadapter.SaturationFilterProperty
import com.bytedance.ies.talnenor.veadapter.ShadowFilterProperty
import com.bytedance.ies.talnenor.veadapter.SharpenFilterProperty
import com.bytedance.ies.talnenor.veadapter.StickerProperty
import com.bytedance.ies.talnenor.veadapter.TemperatureFilterProperty
import com.bytedance.ies.talnenor.veadapter.TextProperty
import com.google.gson.Gson

/**
 * Turns a template keyframe into the JSON keyframe parameters of the named VE filter: each field is
 * written as {"value": …}. Adjust filters take the keyframe's value for that adjustment; a filter the
 * keyframe has no value for gets an empty object.
 */
class EffectFormatter {
    private val gson = Gson()

    private val adjustFilterNames = setOf(
        "brightness", "contrast", "saturation", "sharpen", "highlight", "shadow",
        "temperature", "tone", "fade", "light_sensation", "vignetting", "particle"
    )

    fun format(frame: Keyframe, filterName: String): String {
        val property: Any = when (frame) {
            is VideoKeyframe -> videoProperty(frame, filterName)
            is AdjustKeyframe -> if (filterName in adjustFilterNames) {
                IntensityProperty(DoubleValue(adjustValue(frame, filterName)))
            } else {
                emptyMap<String, Any>()
            }
            is FilterKeyframe -> IntensityProperty(DoubleValue(frame.value))
            is AudioKeyframe -> mapOf("volume" to DoubleValue(frame.volume))
            is StickerKeyframe -> StickerProperty(frame)
            is TextKeyframe -> TextProperty(
                position = FloatArrayValue(listOf(frame.position.x.toFloat(), frame.position.y.toFloat())),
                scale = FloatArrayValue(listOf(frame.scale.x.toFloat(), frame.scale.y.toFloat())),
                rotation = DoubleValue(-frame.rotation)
            )
            else -> emptyMap<String, Any>()
        }
        return gson.toJson(property)
    }

    private fun videoProperty(frame: VideoKeyframe, filterName: String): Any = when (filterName) {
        "canvas blend" -> mapOf(
            "position" to FloatArrayValue(listOf(frame.position.x.toFloat(), frame.position.y.toFloat())),
            "scale" to FloatArrayValue(listOf(frame.scale.x.toFloat(), frame.scale.y.toFloat())),
            "rotation" to DoubleValue(-frame.rotation),
            "alpha" to DoubleValue(frame.alpha),
        )
        "audio volume filter" -> mapOf("volume" to DoubleValue(frame.volume))
        "color_filter" -> IntensityProperty(DoubleValue(frame.filterValue))
        "chroma" -> mapOf("intensity" to DoubleValue(frame.chromaIntensity), "shadow" to DoubleValue(frame.chromaShadow))
        "mask_filter" -> frame.maskConfig
        "temperature" -> TemperatureFilterProperty(frame)
        "saturation" -> SaturationFilterProperty(frame)
        "sharpen" -> SharpenFilterProperty(frame)
        "highlight" -> HighlightFilterProperty(frame)
        "shadow" -> ShadowFilterProperty(frame)
        "light_sensation" -> LightSensationFilterProperty(frame)
        "particle" -> ParticleFilterProperty(frame)
        "brightness" -> IntensityProperty(DoubleValue(frame.brightnessValue))
        "contrast" -> IntensityProperty(DoubleValue(frame.contrastValue))
        "tone" -> IntensityProperty(DoubleValue(frame.toneValue))
        "fade" -> IntensityProperty(DoubleValue(frame.fadeValue))
        "vignetting" -> IntensityProperty(DoubleValue(frame.vignettingValue))
        else -> emptyMap<String, Any>()
    }

    private fun adjustValue(frame: AdjustKeyframe, filterName: String): Double = when (filterName) {
        "brightness" -> frame.brightnessValue
        "contrast" -> frame.contrastValue
        "saturation" -> frame.saturationValue
        "sharpen" -> frame.sharpenValue
        "highlight" -> frame.highlightValue
        "shadow" -> frame.shadowValue
        "temperature" -> frame.temperatureValue
        "tone" -> frame.toneValue
        "fade" -> frame.fadeValue
        "light_sensation" -> frame.lightSensationValue
        "vignetting" -> frame.vignettingValue
        "particle" -> frame.particleValue
        else -> 0.0
    }
}
