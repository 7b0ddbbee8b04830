/*
 * Declares a suspending removal of the given ChannelMembership, returning nothing.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelMembership

interface ChannelMembershipRemoveUseCase {

    suspend fun removeMembership(channelMembership: ChannelMembership)

}
