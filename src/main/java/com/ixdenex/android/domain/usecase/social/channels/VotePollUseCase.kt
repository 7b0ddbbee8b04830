/*
 * Declares a suspending vote for one option of a poll post in a channel.
 */
package com.ixdenex.android.domain.usecase.social.channels

interface VotePollUseCase {
    suspend fun votePoll(channelId: String, postId: String, optionId: String)
}
