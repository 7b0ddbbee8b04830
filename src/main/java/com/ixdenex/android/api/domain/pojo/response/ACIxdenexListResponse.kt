/*
 * Gson model for a paged list response whose count arrives as a string, unlike the integer count
 * used by the category response.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.google.gson.annotations.SerializedName

data class ACIxdenexListResponse(
    @SerializedName("previous")
    var previous: String? = null,

    @SerializedName("next")
    var next: String? = null,

    @SerializedName("count")
    var count: String? = null,

    @SerializedName("results")
    var ixdenexList: List<ACIxdenexInfo>? = null
)
