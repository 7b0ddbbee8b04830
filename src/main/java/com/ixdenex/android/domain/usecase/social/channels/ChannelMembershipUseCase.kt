package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Methods to manage channel membership
 */
interface ChannelMembershipUseCase {

    /**
     * Update channel membership
     *
     * @param channelId ID of channel
     */
    fun updateMembership(channelId: String, userId: String, callback: MembershipCallback)

    /**
     * onSuccess and onError both take channelId and userId; onStart takes no arguments.
     */
    interface MembershipCallback {
        fun onStart()
        fun onSuccess(channelId: String, userId: String, membership: ChannelMembership)
        fun onError(channelId: String, userId: String, error: BaseDomainException)
    }
}
