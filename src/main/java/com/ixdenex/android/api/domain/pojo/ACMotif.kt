/*
 * Gson-mapped motif record whose JSON keys are renamed through SerializedName, so "clip" fills
 * dataUrl; every field is nullable and defaults to null, so absent keys stay null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACMotif(
        var id: String? = null,
        var created: String? = null,
        @SerializedName("clip")
        var dataUrl: String? = null,
        @SerializedName("preview")
        var previewUrl: String? = null,
        @SerializedName("preview_gif")
        var previewGifUrl: String? = null,
        @SerializedName("preview_webp")
        var previewWebpUrl: String? = null,
        @SerializedName("thumbnail")
        var thumbnailUrl: String? = null,
        var user: String? = null
)
