/*
 * Starts the edit flow for a post by sending the channel id and the post's id and text through the
 * fragment's edit launcher.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.channels.main.post.edit.EditChannelPostContract
import com.ixdenex.android.domain.entity.social.channels.ChannelPost

internal class EditPostLambda(private val fragment: ChannelPostDetailFragment) :
    (ChannelPost) -> Unit {
    override fun invoke(editPost: ChannelPost) {
        val launcher = fragment.passEditPostLauncher()
        // This throws if postFlow holds null at this point, because of the non-null assertion.
        val postId = fragment.passPostDetailViewModel().postFlow.value!!.postId
        launcher.launch(
            EditChannelPostContract.Parameter(
                channelId = fragment.passChannelId(),
                postId = editPost.postId,
                postText = editPost.text
            )
        )
    }
}
