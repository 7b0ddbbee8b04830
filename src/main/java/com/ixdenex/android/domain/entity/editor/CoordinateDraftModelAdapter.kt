/*
 * Moshi adapter that reads a CoordinateDraftModel from JSON in one of three shapes: a "box" object
 * with edges plus a top-level "rotation", a "coordinate" object holding four corner points, or the
 * four corners at top level. It reads the whole value into a map and wraps it as a JSONObject.
 * Each corner is decoded by the injected point adapter. A value that is not a JSON object yields
 * null.
 */
package com.ixdenex.android.domain.entity.editor

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import org.json.JSONObject

class CoordinateDraftModelAdapter {

    @FromJson
    fun fromJson(
            jsonReader: JsonReader,
            pointAdapter: JsonAdapter<PointDraftModel>
    ): CoordinateDraftModel? {
        // readJsonValue consumes the whole value; if it is not a map, for example an array, the
        // cast gives null and so does the result.
        val jsonObject = runCatching {
            @Suppress("UNCHECKED_CAST")
            (jsonReader.readJsonValue() as? Map<Any, Any?>)?.let { JSONObject(it) }
        }.getOrNull()

        jsonObject?.apply {
            val box = optJSONObject("box")
            val coordinate = optJSONObject("coordinate")

            // "box" is checked first, so a payload carrying both "box" and "coordinate" is read as
            // a box.
            return when {
                box != null -> {
                    // Rotation comes from the outer object, not from the box; getDouble throws if
                    // the key is missing.
                    val rotation = getDouble("rotation").toFloat()
                    CoordinateDraftModel.initWith(
                            box.getDouble("left").toFloat(),
                            box.getDouble("top").toFloat(),
                            box.getDouble("right").toFloat(),
                            box.getDouble("bottom").toFloat(),
                            rotation
                    )
                }
                coordinate != null -> {
                    // Each corner is written back to a JSON string and parsed again by the point
                    // adapter, so the same point format is used in all three shapes.
                    val topLeft = pointAdapter.fromJson(coordinate.getJSONObject("topLeft").toString())!!
                    val topRight = pointAdapter.fromJson(coordinate.getJSONObject("topRight").toString())!!
                    val bottomLeft = pointAdapter.fromJson(coordinate.getJSONObject("bottomLeft").toString())!!
                    val bottomRight = pointAdapter.fromJson(coordinate.getJSONObject("bottomRight").toString())!!

                    CoordinateDraftModel(topLeft, topRight, bottomLeft, bottomRight)
                }
                else -> {
                    val topLeft = pointAdapter.fromJson(getJSONObject("topLeft").toString())!!
                    val topRight = pointAdapter.fromJson(getJSONObject("topRight").toString())!!
                    val bottomLeft = pointAdapter.fromJson(getJSONObject("bottomLeft").toString())!!
                    val bottomRight = pointAdapter.fromJson(getJSONObject("bottomRight").toString())!!

                    CoordinateDraftModel(topLeft, topRight, bottomLeft, bottomRight)
                }
            }
        }

        // Reached only when the value could not be read as an object.
        return null
    }

}
