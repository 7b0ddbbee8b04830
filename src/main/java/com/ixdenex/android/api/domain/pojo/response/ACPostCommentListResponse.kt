/*
 * Gson-mapped page of post comments with previous and next page links and the comments under
 * "results".
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACPostComment
import com.google.gson.annotations.SerializedName

data class ACPostCommentListResponse(
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("next") var next: String? = null,
    @SerializedName("results") var results: List<ACPostComment>? = null
)
