/*
 * Holds one Facebook photo or video entry parsed with Moshi, where @Json maps keys such as
 * created_time, images and format onto renamed properties.
 */
package com.ixdenex.android.app.model.pojo

import com.squareup.moshi.Json

data class FacebookMedia(
    val id: String? = null,
    val source: String? = null,
    val name: String? = null,
    val title: String? = null,
    val picture: String? = null,
    val length: Float = 0f,
    @Json(name = "created_time")
    val createdTime: String? = null,
    @Json(name = "images")
    val imageList: List<Image> = emptyList(),
    @Json(name = "format")
    val formatList: List<Format> = emptyList()
)
