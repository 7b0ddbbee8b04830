/*
 * Gson model of one page of channel categories, with previous and next page URLs, a count that
 * defaults to zero, and a results array that maps to channels.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACChannelCategory
import com.google.gson.annotations.SerializedName

data class ACChannelCategoryListResponse(

    @SerializedName("previous")
    var previous: String? = null,

    @SerializedName("next")
    var next: String? = null,

    @SerializedName("count")
    var count: Int = 0,

    @SerializedName("results")
    var channels: List<ACChannelCategory>? = null
)
