package com.ixdenex.android.app.model.pojo

import java.io.Serializable
import json.JsonKey

/**
 * Every field has a default, so a Clip can be built with no arguments.
 */
data class Clip(
        var id: String = "",
        @JsonKey("start_time")
        var startTime: Int = 0,
        @JsonKey("clip_details")
        var clipDetails: ClipDetails? =  null
): Serializable
