/*
 * Gson model for one banner, with every field a nullable string, so any key missing from the JSON
 * stays null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * Because every property has a default, the JVM class also gets a no-argument constructor.
 */
data class ACMDBanner(
    @field:SerializedName("uri") var uri: String? = null,
    @field:SerializedName("image") var image: String? = null,
    @field:SerializedName("preview") var preview: String? = null,
    @field:SerializedName("video") var video: String? = null,
    @field:SerializedName("name") var name: String? = null,
    @field:SerializedName("image2") var image2: String? = null,
    @field:SerializedName("preview2") var preview2: String? = null,
    @field:SerializedName("video2") var video2: String? = null
)
