/*
 * Gson-mapped page of video comments, holding the total count, the previous and next page links,
 * and the comments under the "results" key.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACVideoComment
import com.google.gson.annotations.SerializedName

data class ACVideoCommentListResponse(
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("next") var next: String? = null,
    @SerializedName("count") var count: Int = 0,
    @SerializedName("results") var comments: List<ACVideoComment>? = null
)
