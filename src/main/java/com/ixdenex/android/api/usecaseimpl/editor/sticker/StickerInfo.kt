/*
 * Gson model of one sticker entry, mapping JSON keys to an asset URL and three thumbnail URLs, all
 * nullable.
 */
package com.ixdenex.android.api.usecaseimpl.editor.sticker

import com.google.gson.annotations.SerializedName

data class StickerInfo(
    @SerializedName("asset") val assetUrl: String?,
    @SerializedName("thumbnail") val thumbnail1xUrl: String?,
    @SerializedName("thumbnail_2x") val thumbnail2xUrl: String?,
    @SerializedName("thumbnail_3x") val thumbnail3xUrl: String?,
)
