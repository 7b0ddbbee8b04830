/*
 * Turns ACCommentLikedUser, singly or in lists, into one of two domain types. CommentLikedUser
 * receives each field one to one. User renames image to imageUrl and needs a non-null name.
 * JvmName lets Java callers reach these extensions through ACCommentLikedUserKt.
 */
@file:JvmName("ACCommentLikedUserKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.user.CommentLikedUser
import com.ixdenex.android.domain.entity.social.user.User

/**
 * Arguments are positional, so their order must match CommentLikedUser's constructor.
 */
fun ACCommentLikedUser.convert(): CommentLikedUser = CommentLikedUser(
    id,
    name,
    username,
    caption,
    followersCount,
    followingCount,
    lomotifsCount,
    image,
    isVerified,
    isFollowing
)

fun List<ACCommentLikedUser>.convert(): List<CommentLikedUser> = map { it.convert() }

/**
 * A null name becomes an empty name. Username, image and caption stay nullable.
 */
val ACCommentLikedUser.convertTo: User
    get() = User(
        id = id,
        isFollowing = isFollowing,
        name = name.orEmpty(),
        username = username,
        imageUrl = image,
        caption = caption,
        isVerified = isVerified,
        lomotifsCount = lomotifsCount,
        followersCount = followersCount,
        followingCount = followingCount
    )

val List<ACCommentLikedUser>.convertTo: List<User> get() = map { it.convertTo }
