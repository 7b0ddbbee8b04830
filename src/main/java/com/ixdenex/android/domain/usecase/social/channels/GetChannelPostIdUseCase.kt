/*
 * Declares a suspending lookup that maps a channel ID and post ID to an identifier string.
 */
package com.ixdenex.android.domain.usecase.social.channels

interface GetChannelPostIdUseCase {

    suspend fun getPostIdentifier(channelId: String, postId: String): String
}
