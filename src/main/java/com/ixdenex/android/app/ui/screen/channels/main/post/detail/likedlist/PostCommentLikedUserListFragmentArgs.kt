/*
 * Carries the three ids of the comment whose liking users are listed, with value equality over
 * them and a factory that reads them from a navigation Bundle. Two instances are equal and hash
 * alike exactly when channelId, postId and commentId all match.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail.likedlist

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments identifying the comment whose liking users are listed.
 */
class PostCommentLikedUserListFragmentArgs(
    val channelId: String,
    val postId: String,
    val commentId: String
) : NavArgs {

    override fun hashCode(): Int {
        // The fields are combined in order with multiplier 31, matching the fields equals
        // compares.
        var result = channelId.hashCode()
        result = 31 * result + postId.hashCode()
        result = 31 * result + commentId.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is PostCommentLikedUserListFragmentArgs &&
            this.channelId == other.channelId &&
            this.postId == other.postId &&
            this.commentId == other.commentId
    }

    override fun toString(): String {
        return "PostCommentLikedUserListFragmentArgs(" +
            "channelId=$channelId, " +
            "postId=$postId, " +
            "commentId=$commentId" +
            ")"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PostCommentLikedUserListFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = PostCommentLikedUserListFragmentArgs::class.java.classLoader

            val __channelId: String
            // Each key is checked in order, channelId, then postId, then commentId, so the first
            // bad argument is the one reported; a missing key and a key holding null throw
            // IllegalArgumentException with different messages.
            if (bundle.containsKey("channelId")) {
                __channelId = bundle.getString("channelId") ?: throw IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"channelId\" is missing and does not have an android:defaultValue")
            }

            val __postId: String
            if (bundle.containsKey("postId")) {
                __postId = bundle.getString("postId") ?: throw IllegalArgumentException("Argument \"postId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"postId\" is missing and does not have an android:defaultValue")
            }

            val __commentId: String
            if (bundle.containsKey("commentId")) {
                __commentId = bundle.getString("commentId") ?: throw IllegalArgumentException("Argument \"commentId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"commentId\" is missing and does not have an android:defaultValue")
            }

            return PostCommentLikedUserListFragmentArgs(__channelId, __postId, __commentId)
        }
    }
}
