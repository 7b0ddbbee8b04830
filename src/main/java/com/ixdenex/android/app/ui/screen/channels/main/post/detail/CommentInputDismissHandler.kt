/*
 * Dismissing the comment input clears the current selection in the fragment's comments adapter.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

internal class CommentInputDismissHandler(
    private val fragment: ChannelPostDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.passCommentsAdapter().clearSelection()
    }
}
