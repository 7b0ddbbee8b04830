/*
 * Declares a suspending delete of one post, addressed by channel id and post id.
 */
package com.ixdenex.android.domain.usecase.social.channels

interface DeleteChannelPostUseCase {

    suspend fun deletePost(channelId: String, postId: String)

}
