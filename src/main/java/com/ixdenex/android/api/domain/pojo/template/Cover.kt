/*
 * Gson fills an image URL and its height and width here, and any key absent from the JSON stays
 * null.
 */
package com.ixdenex.android.api.domain.pojo.template

import com.google.gson.annotations.SerializedName

data class Cover(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("width")
    val width: Int? = null
)
