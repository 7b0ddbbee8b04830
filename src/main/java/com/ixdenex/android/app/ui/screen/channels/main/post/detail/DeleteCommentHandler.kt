/*
 * Forwards a delete request for the given comment item to the fragment's post-detail view model,
 * which is fetched on each call.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem

internal class DeleteCommentHandler(
    private val fragment: ChannelPostDetailFragment
) : (CommonCommentItem<*>) -> Unit {

    override fun invoke(comment: CommonCommentItem<*>) {
        fragment.passPostDetailViewModel()
            .deleteComment(comment)
    }

}
