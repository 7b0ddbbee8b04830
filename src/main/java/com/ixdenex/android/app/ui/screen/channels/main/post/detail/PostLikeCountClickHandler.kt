/*
 * On a click on a post's like count, builds PostLikesNavigation for the given post id and runs it
 * with the activity's NavController.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController

internal class PostLikeCountClickHandler(
    private val fragment: ChannelPostDetailFragment
) : (Int, String) -> Unit {

    override fun invoke(index: Int, postId: String) {
        fragment.doWithActivityNavController {
            PostLikesNavigation(postId, fragment)(it)
        }
    }

}
