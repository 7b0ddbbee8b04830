/*
 * Declares a suspending call that unpins a post from a channel.
 */
package com.ixdenex.android.domain.usecase.social.channels

interface UnpinPostUseCase {
    suspend fun unpinPost(channelId: String, postId: String)
}
