/*
 * Turns one JSON keyframe object into a typed Keyframe model for Gson, picking the subclass from
 * the "type" string. deserialize reads the shared id, time_offset and type, then hands the object
 * to a per-type builder that fills that subclass's own fields. Afterwards it stamps the shared
 * fields onto the result. Every read goes through the getAs helpers, so an absent key or nested
 * object yields zero, false, an empty string or a zero point instead of an error. The class holds
 * no fields, so each call depends only on its input.
 */
package com.bytedance.ies.talnenor.util

import com.bytedance.ies.cutsameconsumer.templatemodel.AdjustKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.AudioKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.FilterKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.Keyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.MaskConfig
import com.bytedance.ies.cutsameconsumer.templatemodel.Point
import com.bytedance.ies.cutsameconsumer.templatemodel.StickerKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.TextKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.VideoKeyframe
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class KeyframeDeserializer : JsonDeserializer<Keyframe> {
    /**
     * Only an absent key falls back to the default. A present value goes through Gson's own
     * getter, so a JSON null or a value of the wrong shape raises Gson's exception instead of
     * returning the default.
     */
    private fun getAsString(obj: JsonObject, key: String, default: String = ""): String =
        obj[key]?.asString ?: default

    private fun getAsDouble(obj: JsonObject, key: String, default: Double = 0.0): Double =
        obj[key]?.asDouble ?: default

    private fun getAsBoolean(obj: JsonObject, key: String, default: Boolean = false): Boolean =
        obj[key]?.asBoolean ?: default

    private fun getAsLong(obj: JsonObject, key: String, default: Long = 0): Long =
        obj[key]?.asLong ?: default

    /**
     * The default is a new empty object on each call, so every read from a missing nested object
     * returns its own default. A present non-object value throws IllegalStateException from
     * asJsonObject.
     */
    private fun getAsObject(obj: JsonObject, key: String, default: JsonObject = JsonObject()):JsonObject =
        obj[key]?.asJsonObject ?: default

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Keyframe {
        // The element must be a JSON object; an array or primitive here throws
        // IllegalStateException before any field is read.
        val jObject = json.asJsonObject
        val id = getAsString(jObject, "id")
        val timeOffset = getAsLong(jObject, "time_offset")
        val type = getAsString(jObject, "type")
        // A missing "type" reads as "" and, like any unrecognised type, gives a plain Keyframe
        // carrying only the id, type and time offset.
        var keyframe: Keyframe = when (type) {
            "sticker" -> parseToStickerKeyframe(jObject)
            "adjust" -> parseToAdjustKeyframe(jObject)
            "filter" -> FilterKeyframe().apply {
                // Filter keyframes carry one number under the plain key "value", and audio
                // keyframes read only "volume"; any other keys in those objects are ignored.
                value = getAsDouble(jObject, "value")
            }
            "text" -> parseToTextKeyframe(jObject)
            "audio" -> AudioKeyframe().apply { volume = getAsDouble(jObject, "volume") }
            "video" -> parseToVideoKeyframe(id, timeOffset, type, jObject)
            else -> Keyframe()
        }
        // 给关键帧传递基础属性
        keyframe.also {
            // This runs after the when for every branch, including the plain Keyframe fallback,
            // and overwrites whatever a builder set. The three shared fields therefore always come
            // from the top-level JSON.
            it.id = id
            it.type = type
            it.timeOffset = timeOffset
        }
        return keyframe
    }

    /**
     * parseToVideoKeyframe reads these same twelve adjustment keys again, so renaming a key here
     * leaves video keyframes reading the old name.
     */
    private fun parseToAdjustKeyframe(jObject: JsonObject) = AdjustKeyframe().also {
        it.brightnessValue = getAsDouble(jObject, "brightness_value")
        it.contrastValue = getAsDouble(jObject, "contrast_value")
        it.saturationValue = getAsDouble(jObject, "saturation_value")
        it.sharpenValue = getAsDouble(jObject, "sharpen_value")
        it.highlightValue = getAsDouble(jObject, "highlight_value")
        it.shadowValue = getAsDouble(jObject, "shadow_value")
        it.temperatureValue = getAsDouble(jObject, "temperature_value")
        it.toneValue = getAsDouble(jObject, "tone_value")
        it.fadeValue = getAsDouble(jObject, "fade_value")
        it.lightSensationValue = getAsDouble(jObject, "light_sensation_value")
        it.vignettingValue = getAsDouble(jObject, "vignetting_value")
        it.particleValue = getAsDouble(jObject, "particle_value")
    }

    /**
     * Position and scale come from nested objects with x and y keys. Example:
     * {"type":"sticker","position":{"x":0.5}} gives position (0.5, 0.0) and, with no "scale"
     * object, scale (0.0, 0.0), not 1.0; rotation also falls to 0.0.
     */
    private fun parseToStickerKeyframe(jObject:JsonObject) = StickerKeyframe().also {
        val position = getAsObject(jObject,"position")
        it.position = Point().apply {
            x = getAsDouble(position, "x")
            y = getAsDouble(position, "y")
        }
        val scale = getAsObject(jObject,"scale")
        it.scale = Point().apply {
            x = getAsDouble(scale, "x")
            y = getAsDouble(scale, "y")
        }
        it.rotation = getAsDouble(jObject, "rotation")
    }

    /**
     * Reads the same position, scale and rotation layout as stickers, then the text styling. That
     * covers the alphas, border width, shadow numbers, a nested shadow_point with x and y, and
     * four colour values. The colours are kept as strings and become "" when absent.
     */
    private fun parseToTextKeyframe(jObject: JsonObject) = TextKeyframe().also {
        val position = getAsObject(jObject,"position")
        it.position = Point().apply {
            x = getAsDouble(position, "x")
            y = getAsDouble(position, "y")
        }
        val scale = getAsObject(jObject,"scale")
        it.scale = Point().apply {
            x = getAsDouble(scale, "x")
            y = getAsDouble(scale, "y")
        }
        it.rotation = getAsDouble(jObject, "rotation")

        it.borderWidth = getAsDouble(jObject, "border_width")
        it.textAlpha = getAsDouble(jObject, "text_alpha")
        it.backgroundAlpha = getAsDouble(jObject, "background_alpha")
        it.shadowAlpha = getAsDouble(jObject, "shadow_alpha")
        it.shadowSmoothing = getAsDouble(jObject, "shadow_smoothing")
        it.shadowAngle = getAsDouble(jObject, "shadow_angle")
        val shadowPointObject = getAsObject(jObject,"shadow_point")

        it.shadowPoint = Point().apply {
            x = getAsDouble(shadowPointObject, "x")
            y = getAsDouble(shadowPointObject, "y")
        }

        it.borderColor = getAsString(jObject, "border_color")
        it.textColor = getAsString(jObject, "text_color")
        it.shadowColor = getAsString(jObject, "shadow_color")
        it.backgroundColor = getAsString(jObject, "background_color")

    }

    /**
     * This branch copies the JSON "type" onto the keyframe itself. Afterwards deserialize writes the
     * id, type and time offset again with the same values.
     */
    private fun parseToVideoKeyframe(id: String, timeOffset: Long, type: String, jObject: JsonObject) =
        VideoKeyframe().also { videoKeyframe ->
            videoKeyframe.id = id
            videoKeyframe.timeOffset = timeOffset
            videoKeyframe.type = type
            // Position, scale and rotation follow the same nested x and y layout used for stickers
            // and text.
            val position = getAsObject(jObject,"position")
            videoKeyframe.position = Point().apply {
                x = getAsDouble(position, "x")
                y = getAsDouble(position, "y")
            }
            val scale = getAsObject(jObject,"scale")
            videoKeyframe.scale = Point().apply {
                x = getAsDouble(scale, "x")
                y = getAsDouble(scale, "y")
            }

            videoKeyframe.rotation = getAsDouble(jObject, "rotation")
            // Besides the twelve adjustment keys, video keyframes also read alpha, volume,
            // filter_value and the two chroma values, each defaulting to 0.0.
            videoKeyframe.alpha = getAsDouble(jObject, "alpha")
            videoKeyframe.volume = getAsDouble(jObject, "volume")
            videoKeyframe.filterValue = getAsDouble(jObject, "filter_value")
            videoKeyframe.brightnessValue =
                getAsDouble(jObject, "brightness_value")
            videoKeyframe.contrastValue = getAsDouble(jObject, "contrast_value")
            videoKeyframe.saturationValue = getAsDouble(jObject, "saturation_value")
            videoKeyframe.sharpenValue = getAsDouble(jObject, "sharpen_value")
            videoKeyframe.highlightValue = getAsDouble(jObject, "highlight_value")
            videoKeyframe.shadowValue = getAsDouble(jObject, "shadow_value")
            videoKeyframe.temperatureValue = getAsDouble(jObject, "temperature_value")
            videoKeyframe.toneValue = getAsDouble(jObject, "tone_value")
            videoKeyframe.fadeValue = getAsDouble(jObject, "fade_value")
            videoKeyframe.lightSensationValue = getAsDouble(jObject, "light_sensation_value")
            videoKeyframe.vignettingValue = getAsDouble(jObject, "vignetting_value")
            videoKeyframe.particleValue = getAsDouble(jObject, "particle_value")
            videoKeyframe.chromaIntensity = getAsDouble(jObject, "chroma_intensity")
            videoKeyframe.chromaShadow = getAsDouble(jObject, "chroma_shadow")
            // Keys inside mask_config are camelCase ("centerX", "roundCorner", "aspectRatio"),
            // unlike the snake_case keys elsewhere, so a snake_case spelling there is not found
            // and reads as its default. A missing mask_config still yields a MaskConfig with every
            // number 0.0 and invert false.
            val maskJO = getAsObject(jObject,"mask_config")
            videoKeyframe.maskConfig = MaskConfig().apply {
                width = getAsDouble(maskJO, "width")
                height = getAsDouble(maskJO, "height")
                centerX = getAsDouble(maskJO, "centerX")
                centerY = getAsDouble(maskJO, "centerY")
                rotation = getAsDouble(maskJO, "rotation")
                feather = getAsDouble(maskJO, "feather")
                roundCorner = getAsDouble(maskJO, "roundCorner")
                invert = getAsBoolean(maskJO, "invert")
                aspectRatio = getAsDouble(maskJO, "aspectRatio")
            }
        }
}
