/*
 * Carries one clip record read from JSON, with each property bound to its wire key by Gson's
 * @SerializedName; start_time and aspect_ratio also carry Moshi @Json names, so both libraries map
 * them to camelCase properties.
 */
package com.ixdenex.android.api.domain.pojo

import com.squareup.moshi.Json
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Only id, startTime, name, username, width and height have defaults, so every other parameter
 * must be given when building one in code; name and username alone may be null.
 */
data class ACIxdenexClip(
    @SerializedName("id") var id: String = "",
    @SerializedName("privacy") var privacy: String,
    @SerializedName("owner_id") var owner_id: String,
    @SerializedName("mime_type") var mime_type: String,
    @SerializedName("file") var file: String,
    @SerializedName("preview") var preview: String,
    @SerializedName("thumbnail") var thumbnail: String,
    @SerializedName("is_original") var is_original: Boolean,
    @SerializedName("ixdenex_count") var ixdenex_count: Int,
    @SerializedName("tags") var tags: ArrayList<String>,
    @SerializedName("start_time") @Json(name = "start_time") var startTime: Int = 0,
    @SerializedName("duration") var duration: Int,
    @SerializedName("is_private") var is_private: Boolean,
    @SerializedName("is_favorite") var is_favorite: Boolean,
    @SerializedName("name") var name: String? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("aspect_ratio") @Json(name = "aspect_ratio") var aspectRatio: String,
    @SerializedName("width") var width: Int = 0,
    @SerializedName("height") var height: Int = 0
)
