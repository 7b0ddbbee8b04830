/*
 * Forwards a comment tap to the detail view model, which toggles that comment's like state.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.domain.entity.social.comments.Comment

internal class LikeCommentLambda(private val fragment: ChannelPostDetailFragment) :
    (Comment) -> Unit {
    override fun invoke(comment: Comment) {
        fragment.passPostDetailViewModel().toggleLikeComment(comment)
    }
}
