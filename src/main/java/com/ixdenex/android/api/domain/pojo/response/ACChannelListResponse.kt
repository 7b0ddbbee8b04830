/*
 * Gson model of one page of ACUGChannel entries, where the JSON results key maps to channels,
 * which stays null if missing.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACUGChannel
import com.google.gson.annotations.SerializedName

data class ACChannelListResponse(

    @SerializedName("previous")
    var previous: String? = null,

    @SerializedName("next")
    var next: String? = null,

    @SerializedName("count")
    var count: Int = 0,

    @SerializedName("results")
    var channels: List<ACUGChannel>? = null
)
