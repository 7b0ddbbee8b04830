/*
 * Maps API comments to domain Comment objects, one at a time through a computed property and for
 * lists by applying that property to each element in order.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.user.User

/**
 * The getter runs on every read, so each access builds a new Comment and converts the user again.
 */
val ACPostComment.convertTo: Comment
    get() {
        // parentCommentId becomes subcommentId, and objectType is matched against each
        // Comment.Type value; an unknown or null string falls back to Post, so a missing
        // object_type yields Type.Post.
        return Comment(
            id = id,
            subcommentId = parentCommentId,
            objectType = Comment.Type.values().firstOrNull { it.value == objectType} ?: Comment.Type.Post,
            objectId = objectId,
            user = user.convert(),
            text = text,
            created = created,
            subcommentsCount = subCommentsCount,
            likesCount = likesCount,
            isLiked = isLiked,
            originalText = originalText
        )
    }

val List<ACPostComment>.convertTo: List<Comment>
    get() {
        val comments = mutableListOf<Comment>()
        for (acPostComment in this) {
            comments.add(acPostComment.convertTo)
        }
        return comments
    }
