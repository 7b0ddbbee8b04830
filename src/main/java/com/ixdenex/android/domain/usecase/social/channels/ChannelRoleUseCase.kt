/*
 * Declares a suspending call that sets a member's role within a channel.
 */
package com.ixdenex.android.domain.usecase.social.channels

interface ChannelRoleUseCase {
    suspend fun setMemberRole(channelId: String, userId: String, role: String)
}
