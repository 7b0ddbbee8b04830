/*
 * Passes a poll vote to the view model as a post id and an option id; the adapter position is
 * ignored.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

internal class VotePollLambda(private val fragment: ChannelPostDetailFragment) :
    (Int, String, String) -> Unit {
    override fun invoke(position: Int, postId: String, optionId: String) {
        fragment.passPostDetailViewModel().selectPollOption(postId, optionId)
    }
}
