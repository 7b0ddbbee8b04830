/*
 * When a reply is made on a comment item, this handler asks the fragment to refresh its posts
 * through passRefreshPosts.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem

internal class ReplyCommentHandler(
    private val fragment: ChannelPostDetailFragment
) : (CommonCommentItem<*>) -> Unit {
    override fun invoke(comment: CommonCommentItem<*>) {
        fragment.passRefreshPosts()
    }

}
