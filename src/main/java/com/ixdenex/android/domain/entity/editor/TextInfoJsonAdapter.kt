/*
 * Converts text overlay data between JSON and TextInfo for Moshi, reading two JSON layouts but
 * always writing one. Reading chooses the layout by whether a "lines" key is present: the legacy
 * layout has flat transform fields and Int colors, while the newer one has snake_case keys, Long
 * colors and a nested position object that is handed to the injected PositionInfoDraftModel
 * adapter. Writing emits OldTextInfoJson, which carries both the nested position and the flat
 * legacy fields.
 */
package com.ixdenex.android.domain.entity.editor

import com.ixdenex.android.domain.entity.media.Media
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import org.json.JSONObject
import kotlin.math.min

class TextInfoJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        positionInfoAdapter: JsonAdapter<PositionInfoDraftModel>
    ): TextInfo? {
        // Reads the whole value whatever its shape; anything other than a JSON object, or a read
        // that fails, gives null rather than an exception.
        val textInfoJsonObject =
            runCatching { (jsonReader.readJsonValue() as? Map<*, *>)?.let { JSONObject(it) } }.getOrNull()
                ?: return null
        // Text and font default to empty strings, but in both branches a missing numeric or color
        // field throws from its getter.
        val text = textInfoJsonObject.optString("text", "")
        val font = textInfoJsonObject.optString("font", "")
        return if (textInfoJsonObject.has("lines")) {
            // Old model
            val aspectRatio = runCatching {
                // A missing or unrecognised ratio name falls back to PORTRAIT.
                Media.AspectRatio.valueOf(textInfoJsonObject.getString("_aspectRatio"))
            }.getOrDefault(Media.AspectRatio.PORTRAIT)

            val transX = textInfoJsonObject.getDouble("transX").toFloat()
            val transY = textInfoJsonObject.getDouble("transY").toFloat()


            // Legacy data can hold separate axis scales, but the model keeps only the smaller one,
            // so scaleX 1.5 and scaleY 1.2 become 1.2.
            val scaleX = textInfoJsonObject.getDouble("scaleX").toFloat()
            val scaleY = textInfoJsonObject.getDouble("scaleY").toFloat()
            val rotation = textInfoJsonObject.getDouble("rotation").toFloat()

            // Legacy colors are Ints, and toColorHex widens them to the Long form that the newer
            // layout stores.
            val textColor = toColorHex(textInfoJsonObject.getInt("textColor"))
            val backgroundColor = toColorHex(textInfoJsonObject.getInt("backgroundColor"))

            TextInfo(
                text = text,
                font = font,
                textColor = textColor,
                backgroundColor = backgroundColor,
                aspectRatio = aspectRatio,
                positionInfo = PositionInfoDraftModel(
                    transX,
                    transY,
                    CoordinateDraftModel(),
                    min(scaleX, scaleY),
                    rotation
                )
            )
        } else {
            val aspectRatio = runCatching {
                Media.AspectRatio.valueOf(textInfoJsonObject.getString("aspect_ratio"))
            }.getOrDefault(Media.AspectRatio.PORTRAIT)
            val textColor = textInfoJsonObject.getLong("text_color")
            val backgroundColor = textInfoJsonObject.getLong("background_color")
            val itemJson = textInfoJsonObject.getJSONObject("position_info").toString()
            // Throws if the nested adapter returns null for the position object.
            val positionInfo = positionInfoAdapter.fromJson(itemJson)!!
            TextInfo(text, font, textColor, backgroundColor, aspectRatio, positionInfo)
        }
    }

    @ToJson
    fun toJson(model: TextInfo): OldTextInfoJson {
        // Writes the single scale into both scaleX and scaleY and copies posX/posY into
        // transX/transY, so readers of the flat fields still get the transform.
        return OldTextInfoJson(
            text = model.text,
            font = model.font,
            textColor = model.textColor,
            backgroundColor = model.backgroundColor,
            aspectRatio = model.aspectRatio,
            positionInfo = model.positionInfo,
            transX = model.positionInfo.posX,
            transY = model.positionInfo.posY,
            scaleX = model.positionInfo.scale,
            scaleY = model.positionInfo.scale,
            rotation = model.positionInfo.rotation,
        )
    }

    /**
     * Zero stays 0. Any other value is masked to its low 32 bits and gets its alpha forced to
     * 0xff, so 0x00FF0000 becomes 0xFFFF0000 and -16777216 becomes 0xFF000000.
     */
    private fun toColorHex(colorInt: Int) = if (colorInt == 0) 0L
        else 0xff000000 or (colorInt.toLong() and 0xffffffffL)
}
