/*
 * Holds a user shown as having liked a comment: profile text, follower, following and lomotif
 * counts, and verified and following flags, all mutable with defaults and serializable.
 */
package com.ixdenex.android.domain.entity.social.user

import java.io.Serializable

data class CommentLikedUser(var id: String?=null,
                            var name:String?=null,
                            var username:String?=null,
                            var caption:String?=null,
                            var followersCount:Int=0,
                            var followingCount:Int=0,
                            var lomotifsCount:Int=0,
                            var image:String?=null,
                            var isVerified:Boolean=false,
                            var isFollowing:Boolean=false
):Serializable{
}
