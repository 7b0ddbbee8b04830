/*
 * Holds one page of suggested channels, with the next and previous page references kept as
 * strings.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

data class YouMayAlsoLikeResponse(
    @SerializedName("next")
    var next: String,
    @SerializedName("previous")
    var previous: String,
    @SerializedName("results")
    var results: List<YouMayAlsoLikeItem>
)
