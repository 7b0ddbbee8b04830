package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACCommentLikedUser
import me.c_2

/**
 * likedUsers carries the "results" tag and may be null.
 */
data class ACCommentLikedUsersResponse(
        @field:c_2("previous") var previous: String? = null,
        @field:c_2("next") var next: String? = null,
        @field:c_2("count") var count: Int = 0,
        @field:c_2("results") var likedUsers: List<ACCommentLikedUser>? = null
)
