/*
 * Loads a ChannelMembership for a channel id and a user id, either through a
 * ChannelMembershipCallback via fetchMembership or by suspending in getMembership.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.error.BaseDomainException

interface ChannelMembershipUseCase2 {

    /**
     * onSuccess carries the membership, onFailure carries a BaseDomainException, and onStart
     * carries no data.
     */
    interface ChannelMembershipCallback {
        fun onStart()
        fun onSuccess(membership: ChannelMembership)
        fun onFailure(error: BaseDomainException)
    }

    fun fetchMembership(channelId: String, userId: String, callback: ChannelMembershipCallback)

    suspend fun getMembership(channelId: String, userId: String): ChannelMembership

}
