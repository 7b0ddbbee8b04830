/*
 * Gson-mapped page of users who liked a comment. The JSON results key is bound to likedUsers, a
 * nullable list, alongside the page links and a count defaulting to zero.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACCommentLikedUser
import com.google.gson.annotations.SerializedName

data class ACCommentLikedUsersResponse(
        @field:SerializedName("previous") var previous: String? = null,
        @field:SerializedName("next") var next: String? = null,
        @field:SerializedName("count") var count: Int = 0,
        @field:SerializedName("results") var likedUsers: List<ACCommentLikedUser>? = null
)
