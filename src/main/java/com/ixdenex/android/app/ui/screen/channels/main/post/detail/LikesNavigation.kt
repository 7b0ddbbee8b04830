/*
 * Opens the liked-by list for one comment and passes the fragment's channel and post ids plus the
 * comment id.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.navigation.NavController
import com.ixdenex.android.domain.entity.social.comments.Comment

internal class LikesNavigation(
    private val fragment: ChannelPostDetailFragment,
    private val comment: Comment
) : (NavController) -> Unit {

    /**
     * The channel and post ids are read from the fragment when navigation runs, not when this
     * object is built.
     */
    override fun invoke(navController: NavController) {
        navController
            .navigate(
                ChannelPostDetailFragmentDirections
                    .toLikedList(
                        channelId = fragment.passChannelId(),
                        postId = fragment.passPostId(),
                        commentId = comment.id
                    )
            )
    }

}
