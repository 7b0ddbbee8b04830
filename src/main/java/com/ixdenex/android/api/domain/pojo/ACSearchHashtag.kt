/*
 * Gson-mapped hashtag search result with nullable text fields, a count defaulting to 0, and a
 * nullable favorite flag that the converter treats as false when absent.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACSearchHashtag(
    @SerializedName("name") val name: String?,
    @SerializedName("background_image") val backgroundImage: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("ixdenex_count") val ixdenexCount: Int = 0,
    @SerializedName("subject") val subject: String?,
    @SerializedName("is_favorite") val isFavorite: Boolean? = false
)
