package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * A discovery banner. Same keys as ACMDBanner: uri is the deep link, and the "2" fields are the
 * images and videos for the revamped screens.
 */
data class ACChannelBanner(
    @field:SerializedName("uri") var uri: String? = null,
    @field:SerializedName("image") var image: String? = null,
    @field:SerializedName("preview") var preview: String? = null,
    @field:SerializedName("video") var video: String? = null,
    @field:SerializedName("name") var name: String? = null,
    @field:SerializedName("image2") var image2: String? = null,
    @field:SerializedName("preview2") var preview2: String? = null,
    @field:SerializedName("video2") var video2: String? = null
)
