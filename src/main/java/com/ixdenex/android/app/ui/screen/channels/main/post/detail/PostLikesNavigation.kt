/*
 * Navigates to the liked-by list of the given post through Directions.toPostLikedList and reads
 * the channel id from the fragment at navigation time.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.navigation.NavController
import app.base.Directions

internal class PostLikesNavigation(
    private val postId: String,
    private val fragment: ChannelPostDetailFragment
) : (NavController) -> Unit {

    override fun invoke(navController: NavController) {
        navController.navigate(
            Directions.toPostLikedList(
                postId = postId,
                channelId = fragment.passChannelId()
            )
        )
    }

}
