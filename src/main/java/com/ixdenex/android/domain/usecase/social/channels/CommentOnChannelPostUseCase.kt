/*
 * Declares a suspending call that adds a text comment to a post and returns a ChannelPost.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelPost

interface CommentOnChannelPostUseCase {

    suspend fun comment(channelId: String, postId: String, text: String): ChannelPost

}
