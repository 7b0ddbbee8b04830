/*
 * Gson model for a page of likes. Unlike the other list responses here, count is a nullable
 * String, and "results" fills likeList.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACLikes
import com.google.gson.annotations.SerializedName

data class ACLikeListResponse(
        @SerializedName("previous")
        var previous: String? = null,

        @SerializedName("next")
        var next: String? = null,

        @SerializedName("count")
        var count: String? = null,

        @SerializedName("results")
        var likeList: List<ACLikes>? = null
)
