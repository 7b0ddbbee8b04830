package com.ixdenex.android.domain.usecase.social.channels

interface KickChannelMemberUseCase {

    /**
     * Takes ids only, whereas ChannelMembershipRemoveUseCase takes a membership object.
     */
    suspend fun removeMember(channelId: String, userId: String)

}
