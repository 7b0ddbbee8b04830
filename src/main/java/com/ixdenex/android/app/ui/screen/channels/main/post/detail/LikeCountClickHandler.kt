/*
 * On a click on a comment's like count, builds LikesNavigation for that comment and runs it with
 * the NavController that doWithActivityNavController supplies.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.domain.entity.social.comments.Comment

internal class LikeCountClickHandler(

    private val fragment: ChannelPostDetailFragment

) : (Comment) -> Unit {

    override fun invoke(comment: Comment) {
        fragment.doWithActivityNavController {
            LikesNavigation(fragment, comment)(it)
        }
    }

}
