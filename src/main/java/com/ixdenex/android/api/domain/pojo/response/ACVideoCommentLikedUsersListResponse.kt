/*
 * Gson-mapped page of users who liked a video comment: the previous and next page links, a total
 * count, and the results array stored as likedUsers.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACCommentLikedUser

data class ACVideoCommentLikedUsersListResponse(
    @SerializedName("previous")
    var previous: String? = null,
    @SerializedName("next")
    var next: String? = null,
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("results")
    var likedUsers: List<ACCommentLikedUser>? = null
)
