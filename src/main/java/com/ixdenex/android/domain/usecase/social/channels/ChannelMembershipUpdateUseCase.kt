/*
 * Declares a suspending call that takes a ChannelMembership and returns a ChannelMembership as its
 * result.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelMembership

interface ChannelMembershipUpdateUseCase {

    /**
     * Updates an existing membership.
     */
    suspend fun updateMembership(channelMembership: ChannelMembership): ChannelMembership

}
