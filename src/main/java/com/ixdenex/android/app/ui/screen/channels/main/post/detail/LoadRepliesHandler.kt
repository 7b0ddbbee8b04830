/*
 * Passes the given parent comment to loadSubComments on the fragment's post-detail view model when
 * its replies are requested.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.domain.entity.social.comments.Comment

internal class LoadRepliesHandler(
    private val fragment: ChannelPostDetailFragment
) : (Comment) -> Unit {

    override fun invoke(parentComment: Comment) {
        fragment.passPostDetailViewModel().loadSubComments(parentComment)
    }

}
