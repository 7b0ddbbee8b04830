/*
 * Gson-mapped page of popular hashtags with an integer count, the items under "results", and
 * previous and next links that have no explicit JSON key.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACPopularHashtag
import com.google.gson.annotations.SerializedName

data class ACPopularHashtagListResponse(

    @SerializedName("count") var count: Int = 0,
    @SerializedName("results") var results: List<ACPopularHashtag>? = null,
    var previous: String? = null,
    var next: String? = null
)
