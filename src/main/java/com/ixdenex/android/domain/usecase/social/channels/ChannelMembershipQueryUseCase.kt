/*
 * Declares a suspending lookup of the user's ChannelMembership for a channel; the result may be
 * null.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelMembership

interface ChannelMembershipQueryUseCase {

    suspend fun getUserMembership(channelId: String): ChannelMembership?

}
