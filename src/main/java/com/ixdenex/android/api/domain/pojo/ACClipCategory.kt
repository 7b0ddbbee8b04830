/*
 * Holds one parsed clip category, mapping snake_case JSON keys onto properties; clipCount is a
 * non-null Int defaulting to 0, and the other fields default to null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACClipCategory(
    @SerializedName("display_name")
    var displayName: String? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("image")
    var imageUrl: String? = null,
    @SerializedName("clip_count")
    var clipCount: Int = 0,
    @SerializedName("preview")
    var preview: String? = null
)
