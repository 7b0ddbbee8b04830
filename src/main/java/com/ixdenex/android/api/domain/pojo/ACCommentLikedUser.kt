/*
 * Holds a user who liked a comment, as parsed by Gson, with the followers, following and lomotifs
 * keys holding counts. Only id is required, and every property is mutable.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACCommentLikedUser(
    val id: String,
    var name: String? = null,
    var username: String? = null,
    var caption: String? = null,
    @SerializedName("followers")
    var followersCount: Int = 0,
    @SerializedName("following")
    var followingCount: Int = 0,
    @SerializedName("lomotifs")
    var lomotifsCount: Int = 0,
    var image: String? = null,
    @SerializedName("is_verified")
    var isVerified: Boolean = false,
    @SerializedName("is_following")
    var isFollowing: Boolean = false
)
