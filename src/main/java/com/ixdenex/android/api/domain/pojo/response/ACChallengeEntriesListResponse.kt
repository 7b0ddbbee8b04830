/*
 * Models one page of a paginated challenge-entries JSON response: previous and next page links, a
 * total count that defaults to zero, and nullable results.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo

data class ACChallengeEntriesListResponse(
    @SerializedName("previous")
    var previous: String? = null,
    @SerializedName("next")
    var next: String? = null,
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("results")
    var results: List<ACIxdenexInfo>? = null
)
