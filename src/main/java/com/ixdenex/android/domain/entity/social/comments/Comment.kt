/*
 * Holds one comment on a video or a post, with its author, text and counts, plus mutable flags for
 * liking, posting, failure and showing the original text. The objectType decides which derived
 * getter exposes the private objectId. A non-null subcommentId marks the comment as a reply.
 */
package com.ixdenex.android.domain.entity.social.comments

import com.ixdenex.android.domain.entity.social.user.User

import java.io.Serializable

data class Comment(
    var id: String,
    val subcommentId: String? = null,
    val objectType: Type = Type.Ixdenex,
    private val objectId: String? = null,
    val user: User,
    val text: String,
    val created: String? = null,
    val subcommentsCount: Int = 0,
    var likesCount: Int = 0,
    var isLiked: Boolean = false,
    val originalText: String? = null,
    var tempId: String? = null,
    var posting: Boolean = false,
    var seeingOriginal: Boolean = false,
    var deletable: Boolean = false,
    var failed: Boolean = false
) : Serializable {

    /**
     * objectId surfaces as videoId only for Ixdenex and as postId only for Post; the other getter
     * is always null.
     */
    val videoId get() = if (objectType == Type.Ixdenex) objectId else null
    val postId get() = if (objectType == Type.Post) objectId else null
    /**
     * Returns the same value as subcommentId, so a reply and its parent reference share one field.
     */
    val parentCommentId get() = subcommentId

    fun isSubComment(): Boolean {
        return subcommentId != null
    }

    /**
     * Each constant pairs with a lowercase string value.
     */
    enum class Type(val value: String) {
        Ixdenex("ixdenex"),
        Post("post");
    }

    companion object {
        /**
         * This class never checks text against this limit.
         */
        const val MAX_CONTENT_CHAR_COUNT = 2000
    }
}
