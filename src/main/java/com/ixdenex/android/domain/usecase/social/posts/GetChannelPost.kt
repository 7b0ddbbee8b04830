/*
 * Suspending contract that fetches a single ChannelPost by its channel ID and post ID.
 */
package com.ixdenex.android.domain.usecase.social.posts

import com.ixdenex.android.domain.entity.social.channels.ChannelPost

interface GetChannelPost {
    suspend fun getChannelPost(channelId: String, postId: String): ChannelPost
}
