package com.ixdenex.android.api.domain.pojo

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * A video's width and height in pixels, sent under data.dimensions.
 */
data class ACDimensions(
    @SerializedName("width") var width: Int = 0,
    @SerializedName("height") var height: Int = 0
) : Serializable
