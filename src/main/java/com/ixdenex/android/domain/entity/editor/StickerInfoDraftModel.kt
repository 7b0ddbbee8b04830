/*
 * Serializable draft form of a placed sticker, written to JSON by Moshi under the snake_case names
 * below. It stores the sticker's position, scale, rotation, corner coordinate, local file path and
 * asset URL.
 */
package com.ixdenex.android.domain.entity.editor

import com.squareup.moshi.Json

import java.io.Serializable

/**
 * The coordinate defaults to an empty CoordinateDraftModel and the rank defaults to -1.
 */
data class StickerInfoDraftModel(
    @Json(name = "id") val id: String,
    @Json(name = "position_x") val posX: Float,
    @Json(name = "position_y") val posY: Float,
    @Json(name = "scale") val scale: Float,
    @Json(name = "rotation") val rotation: Float,
    @Json(name = "local_copy_path") val localCopyFilePath: String,
    @Json(name = "coordinate") val coordinate: CoordinateDraftModel = CoordinateDraftModel(),
    @Json(name = "asset_url") val assetUrl: String,
    @Json(name = "rank") val rank: Int = -1
) : Serializable
