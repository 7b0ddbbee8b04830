/*
 * JSON form of PositionInfo. Moshi renames each field (for example, posX becomes positionX), and
 * missing keys fall back to PositionInfo's defaults.
 */
package com.ixdenex.android.domain.entity.editor

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PositionInfoDraftModel(
    @Json(name = "positionX") val posX: Float = 0F,
    @Json(name = "positionY") val posY: Float = 0F,
    @Json(name = "coordinateValue") val coordinate: CoordinateDraftModel = CoordinateDraftModel(),
    @Json(name = "scaleValue") val scale: Float = 1F,
    @Json(name = "rotationValue") val rotation: Float = 0F
) : Serializable {
    /**
     * The id stays at its default because the draft does not store it.
     */
    fun toModel() = PositionInfo(
        posX = posX,
        posY = posY,
        coordinate = coordinate.toModel(),
        scale = scale,
        rotation = rotation
    )
}
