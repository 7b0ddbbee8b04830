/*
 * Starts the delete flow for a post by handing the fragment's delete launcher a parameter that
 * pairs the fragment's channel id with the post's id.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.channels.main.post.delete.DeleteChannelPostContract
import com.ixdenex.android.domain.entity.social.channels.ChannelPost

internal class DeletePostLambda(private val fragment: ChannelPostDetailFragment) :
    (ChannelPost) -> Unit {
    override fun invoke(deletePost: ChannelPost) {
        val launcher = fragment.passDeletePostLauncher()
        launcher.launch(
            DeleteChannelPostContract.Parameter(
                channelId = fragment.passChannelId(),
                postId = deletePost.postId
            )
        )
    }
}
