/*
 * Gson model of one page of channel join requests, with both page URLs, a count that defaults to
 * zero when absent, and nullable results.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACChannelRequest
import com.google.gson.annotations.SerializedName

data class ACChannelJoinRequestListResponse(

    @SerializedName("previous")
    var previous: String? = null,

    @SerializedName("next")
    var next: String? = null,

    @SerializedName("count")
    var count: Int = 0,

    @SerializedName("results")
    var results: List<ACChannelRequest>? = null
)
