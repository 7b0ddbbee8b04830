/*
 * Declares a suspending call that loads one post of a channel by its ID.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelPost

interface GetChannelPostUseCase {
    suspend fun getChannelPost(channelId: String, postId: String): ChannelPost
}
