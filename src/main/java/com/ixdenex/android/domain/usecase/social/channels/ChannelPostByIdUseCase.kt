/*
 * Declares a suspending lookup of one ChannelPost by its channel id and post id.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelPost

interface ChannelPostByIdUseCase {

    suspend fun getPost(channelId: String, postId: String): ChannelPost

}
