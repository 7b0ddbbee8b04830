package com.ixdenex.android.api.domain.pojo

import me.JsonName

/**
 * Counts default to zero and flags to false when the payload omits those keys.
 */
data class ACCommentLikedUser(
    val id: String,
    var name: String? = null,
    var username: String? = null,
    var caption: String? = null,
    @JsonName("followers")
    var followersCount: Int = 0,
    @JsonName("following")
    var followingCount: Int = 0,
    @JsonName("lomotifs")
    var lomotifsCount: Int = 0,
    var image: String? = null,
    @JsonName("is_verified")
    var isVerified: Boolean = false,
    @JsonName("is_following")
    var isFollowing: Boolean = false
)
