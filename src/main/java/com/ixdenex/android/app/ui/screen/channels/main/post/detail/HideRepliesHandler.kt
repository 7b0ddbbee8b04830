/*
 * Hiding replies clears the parent comment's sub-comments in the post-detail view model, keyed by
 * the parent's id.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.domain.entity.social.comments.Comment

internal class HideRepliesHandler(
    private val fragment: ChannelPostDetailFragment
) : (Comment) -> Unit {

    override fun invoke(parentComment: Comment) {
        fragment.passPostDetailViewModel()
            .clearSubComments(parentComment.id)
    }

}
