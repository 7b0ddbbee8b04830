/*
 * Serializable Gson model linking a clip id and start time to optional details.
 */
package com.ixdenex.android.app.model.pojo

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class Clip(
        var id: String = "",
        @SerializedName("start_time")
        var startTime: Int = 0,
        @SerializedName("clip_details")
        var clipDetails: ClipDetails? =  null
): Serializable
