/*
 * Gson target for one page of channels: previous and next hold paging links, count defaults to 0,
 * and "results" fills channels.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACUGChannel
import com.google.gson.annotations.SerializedName

data class ACUGChannelListResponse(
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("next") var next: String? = null,
    @SerializedName("count") var count: Int = 0,
    @SerializedName("results") var channels: List<ACUGChannel>? = null
)
