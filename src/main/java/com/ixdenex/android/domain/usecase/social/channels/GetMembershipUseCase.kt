/*
 * Declares a suspending lookup of a user's membership in a channel, returned as a
 * ChannelMembership.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelMembership

interface GetMembershipUseCase {

    suspend fun getMembership(channelId: String, userId: String) : ChannelMembership

}
