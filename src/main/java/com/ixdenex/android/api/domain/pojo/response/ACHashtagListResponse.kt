/*
 * Gson model of one hashtag page: the "results" array fills hashtags, next to previous and next
 * page links and a count.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACHashtag
import com.google.gson.annotations.SerializedName

data class ACHashtagListResponse(
        @SerializedName("previous")
        var previous: String? = null,
        @SerializedName("next")
        var next: String? = null,
        @SerializedName("count")
        var count: Int = 0,
        @SerializedName("results")
        var hashtags: List<ACHashtag>? = null
)
