/*
 * Gson model of a hashtag read from JSON, holding its images, description, subject, favorite flag,
 * count and nested ixdenex_set entries; every field but the count is nullable.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACHashtag(
    @SerializedName("name")
    val name: String?,

    @SerializedName("background_image")
    val backgroundImage: String?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("ixdenex_count")
    val count: Int = 0,

    @SerializedName("subject")
    val subject: String?,

    @SerializedName("is_favorite")
    val favorite: Boolean? = false,

    @SerializedName("ixdenex_set")
    val lomotifs: List<ACIxdenexInfo>?
)
