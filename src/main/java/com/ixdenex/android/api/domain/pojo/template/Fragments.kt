/*
 * Describes one fragment entry in the JSON: its duration, material id, video size, related group,
 * cartoon flag and type, and volume. Gson maps the snake_case keys onto these fields.
 */
package com.ixdenex.android.api.domain.pojo.template

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming these fields, so Gson can still find them.
 */
@Keep
data class Fragments(
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("material_id")
    val materialId: String? = null,
    @SerializedName("video_width")
    val videoWidth: Int? = null,
    @SerializedName("video_height")
    val videoHeight: Int? = null,
    @SerializedName("relation_video_group")
    val relationVideoGroup: String? = null,
    @SerializedName("is_cartoon")
    val isCartoon: Boolean? = null,
    @SerializedName("volume")
    val volume: Double? = null,
    @SerializedName("cartoon_type")
    val cartoonType: Int? = null
)
