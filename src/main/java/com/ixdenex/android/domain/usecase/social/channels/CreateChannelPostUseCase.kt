/*
 * Declares a suspending call that creates a text post in a channel and returns it.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelPost

interface CreateChannelPostUseCase {

    suspend fun createChannelPost(channelId: String, text: String): ChannelPost
}
