/*
 * Mutable clip read from start_time and clip_details keys; every property has a default, so Kotlin
 * also generates a no-argument constructor.
 */
package com.ixdenex.android.api.domain.pojo

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class Clip(
    var id: String = "",
    @SerializedName("start_time") var startTime: Int = 0,
    @SerializedName("clip_details") var clipDetails: ClipDetails? = null
) : Serializable
