/*
 * Sends a load-more request for the given parent comment's replies to loadMoreSubComments on the
 * fragment's post-detail view model.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.domain.entity.social.comments.Comment

internal class LoadMoreRepliesHandler(
    private val fragment: ChannelPostDetailFragment
) : (Comment) -> Unit {

    override fun invoke(parentComment: Comment) {
        fragment.passPostDetailViewModel().loadMoreSubComments(parentComment)
    }

}
