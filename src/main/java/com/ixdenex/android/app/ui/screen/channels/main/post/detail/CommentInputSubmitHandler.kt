/*
 * Submits the typed comment text through the fragment, along with the adapter's mention prefix and
 * selected comment, both read at the moment of submitting.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

internal class CommentInputSubmitHandler(
    private val fragment: ChannelPostDetailFragment
) : (String) -> Unit {
    override fun invoke(comment: String) {
        fragment.passSubmitComment(
            comment,
            fragment.passCommentsAdapter().mentionPrefix,
            fragment.passCommentsAdapter().selectedCommentItem
        )
    }

}
