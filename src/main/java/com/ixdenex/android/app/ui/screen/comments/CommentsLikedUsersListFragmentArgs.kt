/*
 * Carries the comment id for the liked-users list screen and rebuilds it from a navigation Bundle.
 * A missing "commentId" key falls back to the empty default, but a key stored with a null value is
 * rejected.
 */
package com.ixdenex.android.app.ui.screen.comments

import android.os.Bundle
import androidx.navigation.NavArgs

data class CommentsLikedUsersListFragmentArgs(
    val commentId: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommentsLikedUsersListFragmentArgs {
            // The class loader is set before reading so the Bundle can unparcel its contents with
            // this app's classes.
            bundle.setClassLoader(CommentsLikedUsersListFragmentArgs::class.java.classLoader)
            val __commentId: String?
            if (bundle.containsKey("commentId")) {
                __commentId = bundle.getString("commentId")
                if (__commentId == null) {
                    throw IllegalArgumentException("Argument \"commentId\" is marked as non-null but was passed a null value.")
                }
            } else {
                __commentId = ""
            }
            return CommentsLikedUsersListFragmentArgs(__commentId)
        }
    }
}
