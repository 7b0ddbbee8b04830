/*
 * Holds one Gson-parsed page of hashtag search results, with a total count and previous and next
 * page links.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACSearchHashtag

data class ACSearchListHashtagResponse(
    var count: Int = 0,
    var previous: String? = null,
    var next: String? = null,
    @SerializedName("results") var results: List<ACSearchHashtag>? = null
)
