/*
 * Holds one saved sticker as a record that Moshi can map to JSON and Java can serialize: where it
 * sits and how it is transformed, where its file and asset live, and where it ranks.
 */
package com.ixdenex.android.domain.entity.editor

import com.squareup.moshi.Json

import java.io.Serializable

data class OldStickerInfoDraftModel(
    @Json(name = "id") val id: String,
    @Json(name = "position_x") val posX: Float,
    @Json(name = "position_y") val posY: Float,
    @Json(name = "scale") val scale: Float,
    @Json(name = "rotation") val rotation: Float,
    @Json(name = "local_copy_path") val localCopyFilePath: String,
    @Json(name = "box") val box: OldEditorRectF? = null,
    @Json(name = "coordinate") val coordinate: CoordinateDraftModel = CoordinateDraftModel(),
    @Json(name = "asset_url") val assetUrl: String,
    @Json(name = "rank") val rank: Int = -1
) : Serializable {

    /**
     * Stores the box as four edge floats. It is Serializable so that it can be written along with
     * the enclosing model.
     */
    data class OldEditorRectF(
        @Json(name = "left") val left: Float,
        @Json(name = "top") val top: Float,
        @Json(name = "right") val right: Float,
        @Json(name = "bottom") val bottom: Float,
    ) : Serializable
}
